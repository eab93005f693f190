/*
 * The data of an edge's source or target node, as a LayoutAdapter receives it.
 */
package app.layout.ports;

public interface NodeData {
}

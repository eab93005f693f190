/*
 * A label the graph hands out for an edge; EdgeInfo implements it.
 */
package app.layout.ports;

public interface EdgeLabel {
    LayoutAdapter getAdapter();
}

/*
 * Placeholder for the ports issue's NodeData: only the name that LayoutAdapter's signatures need,
 * so that LayoutAdapter (and OrthogonalEdgePlacer, which keeps one) compiles. The ports issue's
 * own file replaces it.
 */
package app.layout.ports;

public interface NodeData {
}

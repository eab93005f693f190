/*
 * Holds an immutable pairing of a reversed flag with a graph edge, which package code reads
 * through the static accessors.
 */
package app.layout.ports;

import app.base.GraphEdge;

class PortPlacement {
    private final boolean reversed;
    private final GraphEdge bounds;

    private PortPlacement(boolean z, GraphEdge graphEdge) {
        this.reversed = z;
        this.bounds = graphEdge;
    }

    private boolean isReversed() {
        return this.reversed;
    }

    private GraphEdge getBounds() {
        return this.bounds;
    }

    static boolean reversedOf(PortPlacement portPlacement) {
        return portPlacement.isReversed();
    }

    static GraphEdge boundsOf(PortPlacement portPlacement) {
        return portPlacement.getBounds();
    }

    /**
     * Delegates to the private constructor, storing only the flag and the edge.
     */
    PortPlacement(boolean z, GraphEdge graphEdge, ParentValueMap parentValueMap) {
        this(z, graphEdge);
    }
}

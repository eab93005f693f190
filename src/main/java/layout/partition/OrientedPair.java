/*
 * Immutable pair of edges with a flipped flag; select returns the first edge for true and the
 * second for false, and isSideCompatible reads only the flag.
 */
package layout.partition;

import app.base.GraphEdge;

class OrientedPair {
    private final boolean flipped;
    private final GraphEdge first;
    private final GraphEdge second;

    public OrientedPair(boolean flipped, GraphEdge first, GraphEdge second) {
        this.flipped = flipped;
        this.first = first;
        this.second = second;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public GraphEdge select(boolean source) {
        return source ? first : second;
    }
}

/*
 * An edge of a Graph: its source and target nodes (Edge) and its index.
 */
package app.base;

public class GraphEdge {
    private final Edge source;
    private final Edge target;
    private final int index;
    boolean hidden;

    GraphEdge(Edge source, Edge target, int index) {
        this.source = source;
        this.target = target;
        this.index = index;
    }

    public Edge source() {
        return source;
    }

    public Edge getSource() {
        return source();
    }

    public Edge target() {
        return target;
    }

    public Edge getTarget() {
        return target();
    }

    public int index() {
        return index;
    }

    public boolean isSelfLoop() {
        return source == target;
    }
}

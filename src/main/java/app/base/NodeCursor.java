/*
 * A cursor over edges (GraphEdge); ok/valid and current/node/edge are the same.
 */
package app.base;

public class NodeCursor extends PointCursor {
    public NodeCursor(ListCell first) {
        super(first);
    }

    public boolean valid() {
        return ok();
    }

    public GraphEdge current() {
        return (GraphEdge) super.current();
    }

    public GraphEdge node() {
        return current();
    }

    public GraphEdge edge() {
        return current();
    }
}

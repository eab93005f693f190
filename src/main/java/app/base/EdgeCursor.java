/*
 * A cursor over nodes (Edge); ok/valid and current/edge are the same.
 */
package app.base;

public class EdgeCursor extends PointCursor {
    public EdgeCursor(ListCell first) {
        super(first);
    }

    public boolean valid() {
        return ok();
    }

    public Edge current() {
        return (Edge) super.current();
    }

    public Edge edge() {
        return current();
    }
}

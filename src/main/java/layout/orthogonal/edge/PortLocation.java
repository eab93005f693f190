/*
 * The side of its node an edge's port lies on.
 */
package layout.orthogonal.edge;

public enum PortLocation {
    TOP, RIGHT, BOTTOM, LEFT;

    public boolean matches(PortLocation location) {
        return this == location;
    }

    public boolean isTopOrBottom() {
        return this == TOP || this == BOTTOM;
    }
}

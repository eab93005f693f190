/*
 * An immutable port constraint for one edge end: a side code (1 top, 2 bottom, 4 right, 8 left,
 * 0 unknown) and a fixed flag.
 */
package app.layout.ports;

public final class PortAssignment {
    private final byte side;
    private final boolean fixed;

    private PortAssignment(byte side, boolean fixed) {
        this.side = side;
        this.fixed = fixed;
    }

    public static PortAssignment of(byte side, boolean fixed) {
        return new PortAssignment(side, fixed);
    }

    public static PortAssignment of(byte side) {
        return of(side, false);
    }

    public byte getSide() {
        return side;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isUnknown() {
        return side == 0;
    }

    public boolean isTop() {
        return side == 1;
    }

    public boolean isBottom() {
        return side == 2;
    }

    public boolean isRight() {
        return side == 4;
    }

    public boolean isLeft() {
        return side == 8;
    }
}

/*
 * A candidate port: a side code (1 top, 2 bottom, 4 right, 8 left, 0 any side), an offset from
 * the node centre, a cost and a fixed flag. The layout direction 0..3 turns the candidate by
 * quarter turns clockwise.
 */
package app.layout.ports;

public class PortCandidate {
    private static final byte[] CLOCKWISE = {0, 4, 8, 0, 2, 0, 0, 0, 1};

    private final byte side;
    private final double x;
    private final double y;
    private final double cost;
    private final boolean fixed;

    public PortCandidate(byte side, double x, double y, double cost, boolean fixed) {
        this.side = side;
        this.x = x;
        this.y = y;
        this.cost = cost;
        this.fixed = fixed;
    }

    public byte getSide() {
        return side;
    }

    /** True for a candidate on any side, or one on a side in the mask (0 asks for any side). */
    public boolean accepts(int sideMask) {
        return side == 0 || sideMask == 0 || (side & sideMask) != 0;
    }

    public double getLength() {
        return cost;
    }

    public boolean isValid() {
        return fixed;
    }

    public double getX(byte direction) {
        switch (direction) {
            case 1:
                return -y;
            case 2:
                return -x;
            case 3:
                return y;
            default:
                return x;
        }
    }

    public double getY(byte direction) {
        switch (direction) {
            case 1:
                return x;
            case 2:
                return -y;
            case 3:
                return -x;
            default:
                return y;
        }
    }

    public PortAssignment toPort(byte direction) {
        byte turned = side;
        for (int i = 0; i < (direction & 3); i++) {
            turned = CLOCKWISE[turned];
        }
        return PortAssignment.of(turned, fixed);
    }
}

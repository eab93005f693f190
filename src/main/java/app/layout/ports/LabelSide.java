/*
 * The four sides, clockwise; TOP, RIGHT, BOTTOM and LEFT are the same constants.
 */
package app.layout.ports;

public enum LabelSide {
    NORTH, EAST, SOUTH, WEST;

    /**
     * Aliases are the same instances, so TOP == NORTH holds and they share ordinals.
     */
    public static final LabelSide TOP = NORTH;
    public static final LabelSide RIGHT = EAST;
    public static final LabelSide BOTTOM = SOUTH;
    public static final LabelSide LEFT = WEST;

    public LabelSide rotateClockwise() {
        return values()[(ordinal() + 1) % 4];
    }

    public LabelSide rotateCounterClockwise() {
        // Adding 3 modulo 4 steps back one without a negative remainder: NORTH (0) gives 3, which
        // is WEST.
        return values()[(ordinal() + 3) % 4];
    }

    public LabelSide opposite() {
        return values()[(ordinal() + 2) % 4];
    }

    public boolean isLeftOrRight() {
        return this == EAST || this == WEST;
    }

    /**
     * True only for EAST and WEST.
     */
    public boolean flipsWhenMirrored() {
        return isLeftOrRight();
    }
}

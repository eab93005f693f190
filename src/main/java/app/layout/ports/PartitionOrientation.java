/*
 * A partition's orientation (0..3) and its mirror mask, as PortOrientationManager.isBitSet reads it.
 */
package app.layout.ports;

public class PartitionOrientation {
    private final byte orientation;
    private final int mirrorMask;

    public PartitionOrientation(byte orientation, int mirrorMask) {
        this.orientation = orientation;
        this.mirrorMask = mirrorMask;
    }

    public byte getOrientation() {
        return orientation;
    }

    public boolean isMirrored(byte orientation) {
        return PortOrientationManager.isBitSet(orientation, mirrorMask);
    }
}

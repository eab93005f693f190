/*
 * An immutable slot: a single-bit side mask (1 top, 2 bottom, 4 right, 8 left), a flag and a
 * removed state.
 */
package app.layout.ports;

public final class SequenceSlot {
    private final byte mask;
    private final boolean flagged;
    private final boolean removed;

    public SequenceSlot(byte mask, boolean flagged, boolean removed) {
        this.mask = mask;
        this.flagged = flagged;
        this.removed = removed;
    }

    public static SequenceSlot create(byte mask, boolean flagged) {
        return new SequenceSlot(mask, flagged, false);
    }

    public byte getMask() {
        return mask;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isRemoved() {
        return removed;
    }
}

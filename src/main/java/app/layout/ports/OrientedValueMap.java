/*
 * Presents another data map's slots re-expressed for the owner's current orientation, without
 * changing the map. Each lookup fetches the slot from the delegate. It then asks the owner for its
 * orientation byte and whether that orientation is mirrored. From those two answers it picks one
 * of eight permutations of the single-bit masks 1, 2, 4 and 8. A changed slot is a new object from
 * SequenceSlot.create carrying the same flagged value, so the delegate's slot is never altered.
 */
package app.layout.ports;

import app.base.DataMap;
import app.util.DataProviderAdapter;

/**
 * Wraps a data map and turns the side mask of each slot it returns according to the
 * owner's partition orientation, taking mirroring into account.
 */
class OrientedValueMap extends DataProviderAdapter {
    /**
     * Package-visible and not final, so package code may point the view at another map later;
     * every lookup reads it afresh.
     */
    DataMap delegate;
    /**
     * Queried on every call, so an orientation change on the owner shows up at once without
     * rebuilding this view.
     */
    private final PartitionOrientation owner;

    OrientedValueMap(PartitionOrientation owner, DataMap delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public Object get(Object obj) {
        // A null result and a removed slot pass through unchanged. So does a mask other than 1, 2,
        // 4 or 8 (for example a combined 3), in every branch.
        SequenceSlot sequenceSlot = (SequenceSlot) this.delegate.get(obj);
        if (sequenceSlot != null && !sequenceSlot.isRemoved()) {
            // Captured once so every replacement slot keeps the original's flag; only the mask is
            // translated.
            boolean flagged = sequenceSlot.isFlagged();
            byte orientation = this.owner.getOrientation();
            // Mirrored orientations use their own tables; the unmirrored tables below are reached
            // only when this test fails.
            if (this.owner.isMirrored(orientation)) {
                switch (orientation) {
                    // Mirrored orientation 0 keeps 1 and 2 and swaps 4 with 8.
                    case 0:
                        switch (sequenceSlot.getMask()) {
                            case 1:
                                return sequenceSlot;
                            case 2:
                                return sequenceSlot;
                            case 4:
                                return SequenceSlot.create((byte) 8, flagged);
                            case 8:
                                return SequenceSlot.create((byte) 4, flagged);
                            default:
                                return sequenceSlot;
                        }
                    // Mirrored orientation 1 reverses the bit order: 1 to 8, 2 to 4, 4 to 2, 8 to
                    // 1.
                    case 1:
                        switch (sequenceSlot.getMask()) {
                            case 1:
                                return SequenceSlot.create((byte) 8, flagged);
                            case 2:
                                return SequenceSlot.create((byte) 4, flagged);
                            case 4:
                                return SequenceSlot.create((byte) 2, flagged);
                            case 8:
                                return SequenceSlot.create((byte) 1, flagged);
                            default:
                                return sequenceSlot;
                        }
                    // Mirrored orientation 2 swaps 1 with 2 and keeps 4 and 8, the counterpart of
                    // case 0.
                    case 2:
                        switch (sequenceSlot.getMask()) {
                            case 1:
                                return SequenceSlot.create((byte) 2, flagged);
                            case 2:
                                return SequenceSlot.create((byte) 1, flagged);
                            case 4:
                                return sequenceSlot;
                            case 8:
                                return sequenceSlot;
                            default:
                                return sequenceSlot;
                        }
                    // Mirrored orientation 3 maps 1 to 4, 2 to 8, 4 to 1 and 8 to 2.
                    case 3:
                        switch (sequenceSlot.getMask()) {
                            case 1:
                                return SequenceSlot.create((byte) 4, flagged);
                            case 2:
                                return SequenceSlot.create((byte) 8, flagged);
                            case 4:
                                return SequenceSlot.create((byte) 1, flagged);
                            case 8:
                                return SequenceSlot.create((byte) 2, flagged);
                            default:
                                return sequenceSlot;
                        }
                    default:
                        return sequenceSlot;
                }
            }
            // Unmirrored orientation 0 falls to the default and keeps the slot. Orientation 1
            // cycles 1 to 4 to 2 to 8 and back to 1. Orientation 3 runs that cycle backwards, so
            // applying 1 and then 3 returns the original mask.
            switch (orientation) {
                case 1:
                    switch (sequenceSlot.getMask()) {
                        case 1:
                            return SequenceSlot.create((byte) 4, flagged);
                        case 2:
                            return SequenceSlot.create((byte) 8, flagged);
                        case 4:
                            return SequenceSlot.create((byte) 2, flagged);
                        case 8:
                            return SequenceSlot.create((byte) 1, flagged);
                        default:
                            return sequenceSlot;
                    }
                // Unmirrored orientation 2 swaps within each pair, 1 with 2 and 4 with 8, so
                // applying it twice is the identity.
                case 2:
                    switch (sequenceSlot.getMask()) {
                        case 1:
                            return SequenceSlot.create((byte) 2, flagged);
                        case 2:
                            return SequenceSlot.create((byte) 1, flagged);
                        case 4:
                            return SequenceSlot.create((byte) 8, flagged);
                        case 8:
                            return SequenceSlot.create((byte) 4, flagged);
                        default:
                            return sequenceSlot;
                    }
                case 3:
                    switch (sequenceSlot.getMask()) {
                        case 1:
                            return SequenceSlot.create((byte) 8, flagged);
                        case 2:
                            return SequenceSlot.create((byte) 4, flagged);
                        case 4:
                            return SequenceSlot.create((byte) 1, flagged);
                        case 8:
                            return SequenceSlot.create((byte) 2, flagged);
                        default:
                            return sequenceSlot;
                    }
                default:
                    return sequenceSlot;
            }
        }
        // Reached only for a null or removed slot.
        return sequenceSlot;
    }
}

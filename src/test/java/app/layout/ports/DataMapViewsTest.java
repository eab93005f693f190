/*
 * Tests three read-only views over data maps. OrientedValueMap returns SequenceSlot values turned
 * by a PartitionOrientation, OverrideBoolMap reads a boolean through a MappedGraph, and
 * ParentValueMap returns a parent from a HierarchyView.
 */
package app.layout.ports;

import static org.junit.jupiter.api.Assertions.*;

import app.base.HashDataMap;
import org.junit.jupiter.api.Test;

class DataMapViewsTest {
    @Test
    void orientedValueMapTurnsMasksAndKeepsNullAndRemovedSlots() {
        HashDataMap slots = new HashDataMap();
        SequenceSlot topSlot = SequenceSlot.create((byte) 1, true);
        // The third constructor argument marks this slot removed; the view hands such a slot back
        // unchanged.
        SequenceSlot removed = new SequenceSlot((byte) 1, false, true);
        slots.set("top", topSlot);
        slots.set("removed", removed);

        OrientedValueMap turned = new OrientedValueMap(new PartitionOrientation((byte) 1, 0), slots);
        SequenceSlot slot = (SequenceSlot) turned.get("top");
        // Orientation (1,0) turns mask 1 into 4 and keeps the flag. topSlot itself still has mask
        // 1, so the view returns a new slot rather than changing the stored one.
        assertEquals(4, slot.getMask());
        assertTrue(slot.isFlagged());
        assertSame(removed, turned.get("removed"));
        assertNull(turned.get("missing"));
        assertEquals(1, topSlot.getMask());

        // Second value 8 gives mask 8 instead. Orientation (0,0) returns the stored slot itself.
        OrientedValueMap mirrored = new OrientedValueMap(new PartitionOrientation((byte) 1, 8), slots);
        assertEquals(8, ((SequenceSlot) mirrored.get("top")).getMask());
        assertSame(topSlot, new OrientedValueMap(new PartitionOrientation((byte) 0, 0), slots).get("top"));
    }

    @Test
    void overrideBoolMapReadsTheMappedObjectsFlagOrTheKeys() {
        HashDataMap mapping = new HashDataMap();
        HashDataMap flags = new HashDataMap();
        mapping.set("a", "setA");
        mapping.set("b", "setB");
        flags.setBool("setA", true);
        flags.setBool("b", true);
        flags.setBool("c", true);
        OverrideBoolMap view = new OverrideBoolMap(new MappedGraph(mapping, flags));
        // a maps to setA, whose flag is true. b maps to setB, which has no flag, so b's own true
        // flag is never read. c has no mapping, so its own flag counts, and d has neither.
        assertTrue(view.getBool("a"));
        assertFalse(view.getBool("b"));
        assertTrue(view.getBool("c"));
        assertFalse(view.getBool("d"));
    }

    @Test
    void parentValueMapAnswersTheParentOrTheKey() {
        HashDataMap parents = new HashDataMap();
        parents.set("child", "parent");
        ParentValueMap view = new ParentValueMap(new HierarchyView(parents));
        // A key with no parent comes back as itself, and so does every key when the hierarchy has
        // no parent map.
        assertEquals("parent", view.get("child"));
        assertEquals("root", view.get("root"));
        assertEquals("child", new ParentValueMap(new HierarchyView(null)).get("child"));
    }
}

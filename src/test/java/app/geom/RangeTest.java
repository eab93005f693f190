/*
 * Checks Range's pointwise max and min against a sloped range, the gap that distanceTo measures,
 * and reset to a flat value.
 */
package app.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RangeTest {
    @Test
    void extendsPointwiseAcrossCrossingsAndMeasuresGaps() {
        Range rising = new Range(0, 10, 0);
        rising.addSegment(0, 10, -5, 1);
        Range max = new Range(0, 10, 0);
        max.extendToMax(rising);
        assertEquals(0, max.getMin(), 1e-9);
        assertEquals(5, max.getMax(), 1e-9);
        // The max envelope reads 0 up to x 5 and rises to 5 at x 10. A range at -1 over 0 to 5 is
        // therefore 1 away, and one at 0 from 7.5 is 2.5 away.
        assertEquals(1, new Range(0, 5, -1).distanceTo(max), 1e-9);
        assertEquals(2.5, new Range(7.5, 10, 0).distanceTo(max), 1e-9);
        Range min = new Range(0, 10, 0);
        min.extendToMin(rising);
        assertEquals(-5, min.getMin(), 1e-9);
        assertEquals(0, min.getMax(), 1e-9);
        assertEquals(7.5, new Range(2.5, 20, -10).distanceTo(min), 1e-9);
        min.reset(0, 10, 3);
        assertEquals(3, min.getMin(), 1e-9);
        assertEquals(3, min.getMax(), 1e-9);
    }
}

/*
 * Checks that BorderLine keeps the lower or upper envelope of what is added. A sloped piece is
 * split where it crosses the line, and reads outside the span are NaN.
 */
package app.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BorderLineTest {
    @Test
    void keepsTheOneSidedEnvelopeSplittingSlopedPiecesWhereTheyCross() {
        BorderLine top = new BorderLine(0, 10, 0, 0);
        top.addMinSegment(new BorderLine(0, 10, 5, -5));
        assertEquals(0, top.valueAt(2), 1e-9);
        // The added piece runs from 5 at x 0 to -5 at x 10; at x 8 it reads -3, which is below 0.
        assertEquals(-3, top.valueAt(8), 1e-9);
        top.addMinInterval(10, 20, 3);
        assertEquals(3, top.valueAt(15), 1e-9);
        assertTrue(Double.isNaN(top.valueAt(25)));

        BorderLine bottom = new BorderLine(0, 10, 0, 0);
        bottom.addMaxSegment(new BorderLine(0, 10, 5, -5));
        bottom.addMaxInterval(4, 6, 2);
        assertEquals(4, bottom.valueAt(1), 1e-9);
        assertEquals(2, bottom.valueAt(5), 1e-9);
        // At x 9 the piece reads -4, so the base value of 0 is higher.
        assertEquals(0, bottom.valueAt(9), 1e-9);
    }
}

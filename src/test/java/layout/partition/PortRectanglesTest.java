/*
 * Tests the PortRectangles helpers that give an OrientedRect's extent as seen from each of its
 * four sides, as a Range. An upright box yields a single value per side. A box turned 45 degrees
 * yields spans that follow its corners. Range.distanceTo is checked against both.
 */
package layout.partition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.OrientedRect;
import app.geom.Point;
import app.geom.Range;
import org.junit.jupiter.api.Test;

class PortRectanglesTest {
    private static void assertSpan(Range range, double min, double max) {
        assertEquals(min, range.getMin(), 1e-9);
        assertEquals(max, range.getMax(), 1e-9);
    }

    @Test
    void profilesOfUprightBox() {
        OrientedRect rect = new OrientedRect(10, 20, 30, 5);
        // For the upright box every side range collapses to a single value.
        assertSpan(PortRectangles.leftEdgeRange(rect), 20, 20);
        assertSpan(PortRectangles.rightEdgeRange(rect), 25, 25);
        assertSpan(PortRectangles.topEdgeRange(rect), 10, 10);
        assertSpan(PortRectangles.bottomEdgeRange(rect), 40, 40);
        // The left range is the single value 20, and the expected distance 5 is 20 - 15.
        assertEquals(5, new Range(-100, 100, 15).distanceTo(PortRectangles.leftEdgeRange(rect)), 1e-9);
    }

    @Test
    void profilesOfTurnedBoxFollowItsCorners() {
        // turned 45 degrees: corners (0,0), (10,10), (10,-10), (20,0)
        double side = 10 * Math.sqrt(2);
        OrientedRect rect = new OrientedRect(0, 0, side, side);
        rect.setUpVector(Math.sqrt(0.5), -Math.sqrt(0.5));
        rect.setAnchor(new Point(0, 0));
        // Two ranges now span 10 units and two span 20, following the listed corners.
        Range top = PortRectangles.leftEdgeRange(rect);
        assertSpan(top, -10, 0);
        assertSpan(PortRectangles.rightEdgeRange(rect), 0, 10);
        assertSpan(PortRectangles.topEdgeRange(rect), 0, 10);
        assertSpan(PortRectangles.bottomEdgeRange(rect), 10, 20);
        // over x 0..5 the top edge falls from 0 to -5
        assertEquals(15, new Range(0, 5, -20).distanceTo(top), 1e-9);
    }
}

/*
 * Tests that PortOrderComparator sorts keys by the point each one maps to on the border of a 10x10
 * rectangle, grouped by side and ordered along each side.
 */
package app.layout.ports;

import static org.junit.jupiter.api.Assertions.*;

import app.base.HashDataMap;
import app.geom.Point;
import app.geom.Rect;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class PortOrderComparatorTest {
    @Test
    void ordersBySideThenAlongTheSide() {
        HashDataMap points = new HashDataMap();
        points.set("top6", new Point(6, 0));
        points.set("left5", new Point(0, 5));
        points.set("bottom", new Point(3, 10));
        points.set("right3", new Point(10, 3));
        points.set("top4", new Point(4, 0));
        points.set("left2", new Point(0, 2));
        points.set("right7", new Point(10, 7));
        List keys = new ArrayList(List.of("top6", "left5", "bottom", "right3", "top4", "left2", "right7"));
        // The third argument is null here. The expected order has the left side by rising y (2,
        // 5), then the right side by falling y (7, 3), then the bottom point, then the top side by
        // falling x (6, 4).
        keys.sort(new PortOrderComparator(new Rect(0, 0, 10, 10), points, null));
        assertEquals(List.of("left2", "left5", "right7", "right3", "bottom", "top6", "top4"), keys);
    }
}

/*
 * Orders objects whose points lie on a rectangle's border, first by side and then along that side,
 * reading each point from a data map.
 */
package app.layout.ports;

import app.base.DataMap;
import app.geom.Point;
import app.geom.Rect;
import app.util.Lists;

import java.util.Comparator;

class PortOrderComparator implements Comparator {
    private final Rect bounds;
    private final DataMap positions;

    private PortOrderComparator(Rect rect, DataMap dataMap) {
        this.bounds = rect;
        this.positions = dataMap;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        Point point = (Point) this.positions.get(obj);
        Point point2 = (Point) this.positions.get(obj2);
        // Side codes sort first: side 1 before 2, then 4, then 8.
        int sideOf = sideOf(this.bounds, point);
        int iCompare = Lists.compare(sideOf, sideOf(this.bounds, point2));
        if (iCompare != 0) {
            return iCompare;
        }
        // Side 1 ascends in y, side 2 descends in y, side 4 ascends in x and side 8 descends in x;
        // for example, side-1 points at y 5 and y 10 put y 5 first.
        if (sideOf == 1) {
            return Lists.compare(point.getY(), point2.getY());
        }
        if (sideOf == 2) {
            return Lists.compare(point2.getY(), point.getY());
        }
        if (sideOf == 4) {
            return Lists.compare(point.getX(), point2.getX());
        }
        return Lists.compare(point2.getX(), point.getX());
    }

    /**
     * Tests the left edge, then the right, then the top, each within 0.001. A point matching none,
     * on the bottom or inside, gets 4, and a corner takes the first side it matches.
     */
    private static int sideOf(Rect rect, Point point) {
        if (Math.abs(rect.getX() - point.getX()) < 0.001d) {
            return 1;
        }
        if (Math.abs((rect.getX() + rect.getWidth()) - point.getX()) < 0.001d) {
            return 2;
        }
        return Math.abs(rect.getY() - point.getY()) < 0.001d ? 8 : 4;
    }

    PortOrderComparator(Rect rect, DataMap dataMap, ParentValueMap parentValueMap) {
        this(rect, dataMap);
    }
}

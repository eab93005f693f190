/*
 * Turns a possibly rotated label rectangle into Range profiles along one of its sides, for
 * stackAndAlign's stacking. Rectangles within EPSILON of an axis-aligned orientation get a flat
 * Range read straight from the Rect. Others start from a span between two PortCorners points and
 * add two sloped segments through a third corner. slope and reciprocal mark horizontal and
 * vertical lines with 0 and Double.MAX_VALUE instead of dividing by near zero.
 */
package layout.partition;

import app.geom.OrientedRect;
import app.geom.Point;
import app.geom.Range;
import app.geom.Rect;

class PortRectangles {
    private static final double EPSILON = 0.001;

    private PortRectangles() {
    }

    /**
     * For an axis-aligned box this spans the x extent at the top y, e.g. Rect (10,20,30,5) gives
     * Range(10,40,20); rightEdgeRange gives the same span at y 25.
     */
    static Range leftEdgeRange(OrientedRect rect) {
        if (isAxisAligned(rect)) {
            Rect r = rect.getRect();
            return new Range(r.getX(), r.getX() + r.getWidth(), r.getY());
        }
        PortCorners corners = new PortCorners(rect);
        Point a = corners.first();
        Point b = corners.second();
        Point c = corners.third();
        Range range = new Range(a.x, b.x, Math.max(a.y, b.y));
        range.addSegment(a.x, c.x, a.y, slope(a, c));
        range.addSegment(c.x, b.x, c.y, slope(c, b));
        return range;
    }

    /**
     * The top and bottom profiles span the y extent and sit at the box's left or right x; their
     * segments use reciprocal slopes because y is the running coordinate.
     */
    static Range topEdgeRange(OrientedRect rect) {
        if (isAxisAligned(rect)) {
            Rect r = rect.getRect();
            return new Range(r.getY(), r.getY() + r.getHeight(), r.getX());
        }
        PortCorners corners = new PortCorners(rect);
        Point a = corners.first();
        Point d = corners.fourth();
        Point c = corners.third();
        Range range = new Range(c.y, d.y, Math.max(c.x, d.x));
        range.addSegment(c.y, a.y, c.x, reciprocal(slope(c, a)));
        range.addSegment(a.y, d.y, a.x, reciprocal(slope(a, d)));
        return range;
    }

    static Range bottomEdgeRange(OrientedRect rect) {
        if (isAxisAligned(rect)) {
            Rect r = rect.getRect();
            return new Range(r.getY(), r.getY() + r.getHeight(), r.getX() + r.getWidth());
        }
        PortCorners corners = new PortCorners(rect);
        Point b = corners.second();
        Point d = corners.fourth();
        Point c = corners.third();
        Range range = new Range(c.y, d.y, Math.min(c.x, d.x));
        range.addSegment(c.y, b.y, c.x, reciprocal(slope(c, b)));
        range.addSegment(b.y, d.y, b.x, reciprocal(slope(b, d)));
        return range;
    }

    static Range rightEdgeRange(OrientedRect rect) {
        if (isAxisAligned(rect)) {
            Rect r = rect.getRect();
            return new Range(r.getX(), r.getX() + r.getWidth(), r.getY() + r.getHeight());
        }
        PortCorners corners = new PortCorners(rect);
        Point a = corners.first();
        Point b = corners.second();
        Point d = corners.fourth();
        Range range = new Range(a.x, b.x, Math.min(a.y, b.y));
        range.addSegment(a.x, d.x, a.y, slope(a, d));
        range.addSegment(d.x, b.x, d.y, slope(d, b));
        return range;
    }

    /**
     * Nearly equal y values return 0, and nearly equal x values return Double.MAX_VALUE, e.g.
     * (0,0) to (4,2) gives 0.5 while (1,0) to (1,5) gives Double.MAX_VALUE.
     */
    private static double slope(Point p1, Point p2) {
        if (nearlyEqual(p1.y, p2.y)) {
            return 0.0;
        }
        return nearlyEqual(p1.x, p2.x) ? Double.MAX_VALUE : (p2.y - p1.y) / (p2.x - p1.x);
    }

    /**
     * Inverts a slope for the y-running profiles and swaps the 0 and Double.MAX_VALUE markers,
     * e.g. 0.5 becomes 2.
     */
    private static double reciprocal(double slope) {
        if (slope == 0.0) {
            return Double.MAX_VALUE;
        }
        return slope == Double.MAX_VALUE ? 0.0 : 1.0 / slope;
    }

    private static boolean nearlyEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * True when the (cos, sin) pair lies within EPSILON of one of the four unit axis directions,
     * so both 90-degree turns and the unrotated case take the flat path.
     */
    private static boolean isAxisAligned(OrientedRect rect) {
        double cos = rect.getCos();
        double sin = rect.getSin();
        return (nearlyEqual(cos, 0.0) && (nearlyEqual(sin, 1.0) || nearlyEqual(sin, -1.0))) || (nearlyEqual(sin, 0.0) && (nearlyEqual(cos, 1.0) || nearlyEqual(cos, -1.0)));
    }
}

/*
 * One straight piece of an edge path, from its start point to its end point.
 */
package app.geom;

public class Segment {
    private final Point start;
    private final Point end;

    public Segment(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }

    public double getDeltaX() {
        return end.x - start.x;
    }

    public double getDeltaY() {
        return end.y - start.y;
    }

    /** A zero-length segment is neither horizontal nor vertical, nor is a sloped one. */
    public boolean isHorizontal() {
        return getDeltaY() == 0 && getDeltaX() != 0;
    }

    public boolean isVertical() {
        return getDeltaX() == 0 && getDeltaY() != 0;
    }
}

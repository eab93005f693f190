/*
 * Mutable point tied to an anchor edge, stored as primary (x) and secondary (y); toPoint builds a
 * new Point from them, and placeChildrenOnSides uses it as a label's placement position.
 */
package layout.partition;

import app.geom.Point;
import app.base.GraphEdge;

class PortPlacement {
    private final GraphEdge anchor;
    private double primary;
    private double secondary;

    /**
     * The coordinates are copied into primitive fields, so later changes to the given Point do not
     * affect this placement.
     */
    public PortPlacement(GraphEdge anchor, Point point) {
        this.anchor = anchor;
        this.primary = point.getX();
        this.secondary = point.getY();
    }

    public GraphEdge getAnchor() {
        return anchor;
    }

    public double getPrimary() {
        return primary;
    }

    public void setPrimary(double primary) {
        this.primary = primary;
    }

    public double getSecondary() {
        return secondary;
    }

    public void setSecondary(double secondary) {
        this.secondary = secondary;
    }

    public Point toPoint() {
        return new Point(primary, secondary);
    }

    public void setPoint(Point point) {
        this.primary = point.getX();
        this.secondary = point.getY();
    }
}

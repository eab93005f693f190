/*
 * Mutable axis-aligned box held as min and max per axis. It is built from a NodeBox or from four
 * coordinates, grown with include or expandTo, and moved with translate; width, height and centres
 * are derived on each call.
 */
package layout.partition;

import app.layout.ports.NodeBox;

class BoundingBox {
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    BoundingBox(NodeBox box) {
        // The NodeBox's x, y, width and height become min/max form; the four-value constructor
        // takes minX, maxX, minY, maxY in that order, not x, y, width, height.
        this(box.getX(), box.getX() + box.getWidth(), box.getY(), box.getY() + box.getHeight());
    }

    BoundingBox(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    double getMinX() {
        return minX;
    }

    double getMaxX() {
        return maxX;
    }

    double getMinY() {
        return minY;
    }

    double getMaxY() {
        return maxY;
    }

    double getCenterX() {
        return (minX + maxX) * 0.5;
    }

    double getCenterY() {
        return (minY + maxY) * 0.5;
    }

    public double getWidth() {
        return maxX - minX;
    }

    public double getHeight() {
        return maxY - minY;
    }

    void translate(double dx, double dy) {
        minX += dx;
        maxX += dx;
        minY += dy;
        maxY += dy;
    }

    void include(BoundingBox other) {
        expandTo(other.getMinX(), other.getMaxX(), other.getMinY(), other.getMaxY());
    }

    /**
     * Only ever widens the box, e.g. an x range of 0..10 expanded by 5..20 becomes 0..20 while an
     * inner range changes nothing.
     */
    void expandTo(double x0, double x1, double y0, double y1) {
        minX = Math.min(minX, x0);
        maxX = Math.max(maxX, x1);
        minY = Math.min(minY, y0);
        maxY = Math.max(maxY, y1);
    }
}

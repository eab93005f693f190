/*
 * A possibly rotated rectangle: the anchor is the corner the up vector and the width start from
 * (the lower-left corner of an upright box, whose up vector is (0, -1)).
 */
package app.geom;

public class OrientedRect implements OrientedBox {
    private double anchorX;
    private double anchorY;
    private double width;
    private double height;
    private double upX = 0;
    private double upY = -1;

    public OrientedRect(double x, double y, double width, double height) {
        this.width = width;
        this.height = height;
        setPosition(x, y);
    }

    public Point getAnchor() {
        return new Point(anchorX, anchorY);
    }

    public void setAnchor(Point anchor) {
        anchorX = anchor.getX();
        anchorY = anchor.getY();
    }

    public void setUpVector(double x, double y) {
        upX = x;
        upY = y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getCos() {
        return -upY;
    }

    public double getSin() {
        return upX;
    }

    /** The bounding box of the four corners. */
    public Rect getRect() {
        double[] xs = {anchorX, anchorX - upY * width, anchorX + upX * height, anchorX - upY * width + upX * height};
        double[] ys = {anchorY, anchorY + upX * width, anchorY + upY * height, anchorY + upX * width + upY * height};
        double minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
        double maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
        double minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
        double maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
        return new Rect(minX, minY, maxX - minX, maxY - minY);
    }

    /** Moves the box so the top-left corner of its bounding box is at (x, y). */
    public void setPosition(double x, double y) {
        Rect r = getRect();
        anchorX += x - r.x;
        anchorY += y - r.y;
    }

    public void setCenter(Point center) {
        Rect r = getRect();
        setPosition(center.getX() - r.width / 2, center.getY() - r.height / 2);
    }
}

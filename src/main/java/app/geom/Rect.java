/*
 * An axis-aligned rectangle: (x, y) is the top-left corner.
 */
package app.geom;

/**
 * Holds a fixed rectangle whose x and y give its top-left corner; getBounds answers the object
 * itself.
 */
public class Rect implements RectHolder {
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public Rect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public Point getLocation() {
        return new Point(x, y);
    }

    public Rect getBounds() {
        return this;
    }

    /** True when the two rectangles overlap in an area. */
    public static boolean intersects(Rect a, Rect b) {
        // Strict comparisons, so rectangles that only share a border do not count: (0, 0, 10, 10)
        // and (10, 0, 5, 5) give false because 10 < 10 fails.
        return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
    }

    public boolean contains(Rect r) {
        // Inclusive bounds, so a rectangle contains itself and any inner rectangle touching its
        // borders.
        return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
    }

    public String toString() {
        return "Rect(" + x + ", " + y + ", " + width + ", " + height + ")";
    }
}

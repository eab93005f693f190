/*
 * An immutable 2-D point.
 */
package app.geom;

/**
 * Holds fixed x and y coordinates, exposed both as public fields and through getters.
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Exact comparison with no tolerance: (1.0, 2.0) and (1.0000001, 2.0) are different points.
     */
    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}

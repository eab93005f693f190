/*
 * A width and height pair.
 */
package app.geom;

/**
 * Holds a width and height set once in the constructor and never changed.
 */
public class Offset {
    private final double width;
    private final double height;

    public Offset(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}

/*
 * A node's live box: (x, y) is the top-left corner.
 */
package app.layout.ports;

public class NodeBox implements CellGeometry {
    private double x;
    private double y;
    private double width;
    private double height;

    /**
     * No size checks: zero or negative sizes are stored as given.
     */
    public NodeBox(double x, double y, double width, double height) {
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

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Keeps the top-left corner fixed, so the centre shifts by half the change: widening from 30
     * to 50 moves the centre 10 to the right. Values are stored unchecked.
     */
    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}

/*
 * A node's live location, as the loop router moves it.
 */
package app.layout.ports;

public interface CellGeometry {
    double getX();

    double getY();

    void setLocation(double x, double y);

    double getWidth();

    double getHeight();
}

/*
 * A label's oriented box as PortOrientationManager turns it: its anchor and up vector.
 */
package app.geom;

public interface OrientedBox {
    Point getAnchor();

    void setAnchor(Point anchor);

    void setUpVector(double x, double y);
}

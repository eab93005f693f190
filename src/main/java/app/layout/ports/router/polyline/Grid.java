/*
 * A routing grid: its origin and the spacing of its lines.
 */
package app.layout.ports.router.polyline;

public class Grid {
    private final double originX;
    private final double originY;
    private final double spacing;

    public Grid(double originX, double originY, double spacing) {
        this.originX = originX;
        this.originY = originY;
        this.spacing = spacing;
    }

    public double getOriginX() {
        return originX;
    }

    public double getOriginY() {
        return originY;
    }

    public double getSpacing() {
        return spacing;
    }
}

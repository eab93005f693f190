/*
 * A live view of an edge's bend points, in absolute coordinates.
 */
package app.layout.ports;

import app.geom.Point;
import java.util.List;

public class LabelPath {
    private final List points;

    LabelPath(List points) {
        this.points = points;
    }

    public int size() {
        return points.size();
    }

    public Point point(int index) {
        return (Point) points.get(index);
    }

    public void setPoint(int index, double x, double y) {
        points.set(index, new Point(x, y));
    }
}

/*
 * The four corners of a turned label box, picked by extreme: first has the lowest x, second the
 * highest x, third the lowest y and fourth the highest y.
 */
package layout.partition;

import app.geom.OrientedRect;
import app.geom.Point;

class PortCorners {
    private Point first;
    private Point second;
    private Point third;
    private Point fourth;

    PortCorners(OrientedRect rect) {
        Point anchor = rect.getAnchor();
        double cos = rect.getCos();
        double sin = rect.getSin();
        double w = rect.getWidth();
        double h = rect.getHeight();
        Point[] corners = {
            anchor,
            new Point(anchor.x + w * cos, anchor.y + w * sin),
            new Point(anchor.x + h * sin, anchor.y - h * cos),
            new Point(anchor.x + w * cos + h * sin, anchor.y + w * sin - h * cos)
        };
        first = second = third = fourth = anchor;
        for (int i = 1; i < 4; i++) {
            Point p = corners[i];
            if (p.x < first.x) {
                first = p;
            }
            if (p.x > second.x) {
                second = p;
            }
            if (p.y < third.y) {
                third = p;
            }
            if (p.y > fourth.y) {
                fourth = p;
            }
        }
    }

    Point first() {
        return first;
    }

    Point second() {
        return second;
    }

    Point third() {
        return third;
    }

    Point fourth() {
        return fourth;
    }
}

/*
 * Collects the boxes the partition label placement reports and keeps their union, which starts
 * as the box it is given.
 */
package layout.partition;

import app.geom.OrientedRect;
import app.geom.Rect;

import java.util.ArrayList;
import java.util.List;

class BoundsSink {
    private final List boxes = new ArrayList();
    private final BoundingBox union;

    BoundsSink(BoundingBox start) {
        this.union = start;
    }

    void add(OrientedRect rect) {
        Rect r = rect.getRect();
        add(r.x, r.y, r.width, r.height);
    }

    void add(double x, double y, double width, double height) {
        boxes.add(new Rect(x, y, width, height));
        union.expandTo(x, x + width, y, y + height);
    }

    double getMinX() {
        return union.getMinX();
    }

    double getMinY() {
        return union.getMinY();
    }

    /** The reported boxes as Rects, in order. */
    List getBoxes() {
        return boxes;
    }

    BoundingBox getUnion() {
        return union;
    }
}

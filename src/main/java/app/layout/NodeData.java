/*
 * A node's layout data: its kind (0 an ordinary node) and its four border lines (top, right,
 * bottom, left), made from its box when first asked and kept live afterwards.
 */
package app.layout;

import app.geom.BorderLine;
import app.layout.ports.CellGeometry;

class NodeData {
    private final int kind;
    private BorderLine[] borders;

    NodeData(int kind) {
        this.kind = kind;
    }

    int getKind() {
        return kind;
    }

    /** Top and bottom run along x, right and left along y. */
    BorderLine rectAt(int side, CellGeometry box) {
        if (borders == null) {
            double x = box.getX();
            double y = box.getY();
            double right = x + box.getWidth();
            double bottom = y + box.getHeight();
            borders = new BorderLine[] {new BorderLine(x, right, y, y), new BorderLine(y, bottom, right, right),
                new BorderLine(x, right, bottom, bottom), new BorderLine(y, bottom, x, x)};
        }
        return borders[side];
    }
}

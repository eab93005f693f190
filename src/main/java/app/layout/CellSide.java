/*
 * One lane of a node's side: one third of the side (lane 0 the third at its counter-clockwise
 * corner, 1 the middle, 2 the third at its clockwise corner) holding the loop ends filed to it,
 * spaced evenly along that third. A corner lane hands its positions out from its corner, so the
 * earlier (inner) loops end nearest the corner they go round. Positions follow the node's live box.
 */
package app.layout;

import app.base.EdgeList;
import app.geom.Point;
import app.layout.ports.CellGeometry;

class CellSide extends EdgeList {
    private final CellGeometry box;
    private final int side;
    private final int lane;
    private int used;

    CellSide(CellGeometry box, int side, int lane) {
        this.box = box;
        this.side = side;
        this.lane = lane;
    }

    /**
     * The position of the next end, measured clockwise from the side's start. After the last end
     * the count starts afresh, so each drawCells run hands out the same positions.
     */
    double getCoordinate() {
        double length = side % 2 == 0 ? box.getWidth() : box.getHeight();
        used = used < size() ? used + 1 : 1;
        int slot = lane == 2 ? size() + 1 - used : used;
        return length * (lane * (size() + 1) + slot) / (3 * (size() + 1));
    }

    /** The point on the node border at the coordinate, moved offset outwards. */
    Point pointAt(double coordinate, double offset) {
        double x = box.getX();
        double y = box.getY();
        double w = box.getWidth();
        double h = box.getHeight();
        switch (side) {
            case 0:
                return new Point(x + coordinate, y - offset);
            case 1:
                return new Point(x + w + offset, y + coordinate);
            case 2:
                return new Point(x + w - coordinate, y + h + offset);
            default:
                return new Point(x - offset, y + h - coordinate);
        }
    }
}

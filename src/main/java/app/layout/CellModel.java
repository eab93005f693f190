/*
 * A node's self-loop cell: its loops and, per side index, the reverse, direct and opposite lanes
 * their free ends are filed into.
 */
package app.layout;

import app.base.EdgeList;
import app.base.EdgeListCursor;
import app.base.GraphEdge;

class CellModel {
    private final EdgeList loops = new EdgeList();
    private final CellSide[] lanes;

    CellModel(EdgeCellBuilder builder) {
        this.lanes = builder.buildLanes();
    }

    void add(GraphEdge loop) {
        loops.add(loop);
    }

    EdgeList getEdgeList() {
        return loops;
    }

    /** The first cell of the loop list as it is now, after any sort. */
    EdgeListCursor getEdges() {
        return loops.firstCell();
    }

    CellSide reverseSide(int side) {
        return lanes[side * 3];
    }

    CellSide directSide(int side) {
        return lanes[side * 3 + 1];
    }

    CellSide oppositeSide(int side) {
        return lanes[side * 3 + 2];
    }
}

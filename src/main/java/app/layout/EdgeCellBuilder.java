/*
 * Builds the lanes of a node's cell from the node's live box: for each side index (0 top,
 * 1 right, 2 bottom, 3 left) the reverse lane at its counter-clockwise third, the direct lane in
 * the middle third and the opposite lane at its clockwise third.
 */
package app.layout;

import app.base.Edge;
import app.layout.ports.CellGeometry;
import app.layout.ports.LayoutGraph;

class EdgeCellBuilder {
    private final CellGeometry box;

    EdgeCellBuilder(Edge node, LayoutGraph graph, EdgeHost host) {
        this.box = graph.getCellGeometry(node);
    }

    /** Indexed side * 3 + lane, lane 0 reverse, 1 direct, 2 opposite. */
    CellSide[] buildLanes() {
        CellSide[] lanes = new CellSide[12];
        for (int i = 0; i < 12; i++) {
            lanes[i] = new CellSide(box, i / 3, i % 3);
        }
        return lanes;
    }
}

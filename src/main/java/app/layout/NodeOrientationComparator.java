/*
 * Orders the loops of a cell by how many corners they go round (none for turn 0, one for turns 1
 * and 3, two for turn 2), so that the router nests the wider loops around the narrower ones
 * without crossings. Loops with the same count keep their order.
 */
package app.layout;

import app.base.GraphEdge;
import app.layout.ports.LayoutGraph;
import app.util.Lists;
import java.util.Comparator;

class NodeOrientationComparator implements Comparator {
    private final EdgeLabelLayouter layouter;
    private final LayoutGraph graph;
    private final LayoutDataProvider data;

    NodeOrientationComparator(EdgeLabelLayouter layouter, LayoutGraph graph, LayoutDataProvider data) {
        this.layouter = layouter;
        this.graph = graph;
        this.data = data;
    }

    public int compare(Object a, Object b) {
        return Lists.compare(corners((GraphEdge) a), corners((GraphEdge) b));
    }

    private int corners(GraphEdge loop) {
        int source = IntMath.sideIndex(layouter.resolvePrimary(graph, data, loop).getSide(), 2);
        int target = IntMath.sideIndex(layouter.resolveSecondary(graph, data, loop).getSide(), 0);
        int turn = target + 4 - source & 3;
        return turn == 3 ? 1 : turn;
    }
}

/*
 * Orders the loops of a cell by how far they turn clockwise from their source side to their
 * target side, so that the router nests the wider loops around the narrower ones without
 * crossings. Loops with the same turn keep their order.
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
        return Lists.compare(turn((GraphEdge) a), turn((GraphEdge) b));
    }

    private int turn(GraphEdge loop) {
        int source = IntMath.sideIndex(layouter.resolvePrimary(graph, data, loop).getSide(), 2);
        int target = IntMath.sideIndex(layouter.resolveSecondary(graph, data, loop).getSide(), 0);
        return target + 4 - source & 3;
    }
}

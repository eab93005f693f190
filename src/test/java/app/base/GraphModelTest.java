/*
 * Tests of the base graph model. A hidden edge drops out of edge cursors, degrees and first-edge
 * links until it is shown again. A LayoutGraph keeps ports relative to their node, while bends
 * stay at their own coordinates. NodeListBuilder cells keep their identity through a sort and a
 * removal.
 */
package app.base;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Offset;
import app.geom.Point;
import app.layout.ports.LayoutGraph;
import org.junit.jupiter.api.Test;

class GraphModelTest {
    @Test
    void hiddenEdgesLeaveCursorsDegreesAndFirstEdges() {
        Graph graph = new Graph();
        Edge a = graph.createNode();
        Edge b = graph.createNode();
        GraphEdge ab = graph.createEdge(a, b);
        GraphEdge ba = graph.createEdge(b, a);
        graph.hideEdge(ab);
        assertFalse(graph.isVisible(ab));
        NodeCursor edges = graph.graphEdgeCursor();
        assertSame(ba, edges.current());
        edges.next();
        assertFalse(edges.ok());
        // The only out-edge of a is ab, which is hidden, so its out-degree is 0; its degree of 1
        // still counts the visible ba coming in.
        assertEquals(0, a.getOutDegree());
        assertEquals(1, a.getDegree());
        assertSame(ba, a.firstEdge());
        // The only in-edge of b is the hidden ab, so b has no first in-edge and no predecessors.
        assertNull(b.firstInEdge());
        assertFalse(b.getPredecessors().ok());
        graph.showEdge(ab);
        assertSame(ab, a.firstOutEdge());
        // After showEdge both edges are in the array again, and ba keeps index 1.
        assertEquals(2, graph.getGraphEdgeArray().length);
        assertEquals(1, ba.index());
        assertEquals(2, graph.nodeCount());
    }

    @Test
    void portsMoveWithTheirNodeAndBendsStayPut() {
        LayoutGraph graph = new LayoutGraph();
        Edge a = graph.createNode();
        Edge b = graph.createNode();
        graph.setSize(a, new Offset(20, 10));
        graph.setLocation(b, new Point(100, 0));
        GraphEdge edge = graph.createEdge(a, b);
        // Node a is never placed, and the port reads (10, 5), the middle of its 20 by 10 size.
        assertEquals(new Point(10, 5), graph.getSourcePoint(edge));
        graph.setSourcePoint(edge, new Point(20, 5));
        graph.addTargetPoint(edge, new Point(60, 5));
        // addSourcePoint puts its bend before the existing one, so the path reads (40, 5) and then
        // (60, 5).
        graph.addSourcePoint(edge, new Point(40, 5));
        graph.setLocation(a, new Point(50, 50));
        // Moving a by (50, 50) carries its port from (20, 5) to (70, 55); the bends keep their
        // coordinates.
        assertEquals(new Point(70, 55), graph.getSourcePoint(edge));
        assertEquals(new Point(115, 15), graph.getTargetPoint(edge));
        assertEquals(new Point(40, 5), graph.getLabelPath(edge).point(0));
        assertEquals(new Point(60, 5), graph.getLabelPath(edge).point(1));
    }

    @Test
    void listCellsSurviveSortAndRemoval() {
        NodeListBuilder list = new NodeListBuilder();
        ListCell three = list.append(3);
        list.append(1);
        list.append(2);
        list.sort((x, y) -> Integer.compare((Integer) x, (Integer) y));
        // After sorting 3, 1, 2, the cell returned for 3 is the third cell, the very same object.
        assertSame(three, list.firstCell().next().next());
        PointCursor cursor = list.cursor();
        assertEquals(1, list.removeCell(list.firstCell()));
        cursor.next();
        // The cursor made before the first cell was removed still steps on to 2.
        assertEquals(2, cursor.current());
        assertEquals(2, list.size());
    }
}

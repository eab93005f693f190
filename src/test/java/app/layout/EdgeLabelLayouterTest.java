/*
 * Tests of EdgeLabelLayouter on self-loops in a LayoutGraph. The covered steps are hiding and
 * showing loops, filing them by port side in routeEdges, and picking a port from candidates. Also
 * covered are routing loops round their node in drawCells with widened borders, filling default
 * ends, and hiding loops by the HIDDEN flag. JUnit makes a new instance for each test method by
 * default, so every test starts with an empty graph, data provider and layouter.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.GraphEdge;
import app.base.HashDataMap;
import app.geom.Point;
import app.layout.ports.EdgeInfo;
import app.layout.ports.LabelParameters;
import app.layout.ports.LabelPath;
import app.layout.ports.LayoutGraph;
import app.layout.ports.LayoutKeys;
import app.layout.ports.NodeBox;
import app.layout.ports.PortAssignment;
import app.layout.ports.PortCandidate;
import java.util.List;
import org.junit.jupiter.api.Test;

class EdgeLabelLayouterTest {
    private final LayoutGraph graph = new LayoutGraph();
    private final LayoutDataProvider data = new LayoutDataProvider();
    private final EdgeLabelLayouter layouter = new EdgeLabelLayouter((byte) 0, 1, null, new LabelUtils());

    /**
     * The side is a bit value; the assertions below read 1 as top and 2 as bottom through isTop
     * and isBottom.
     */
    private static PortAssignment port(int side, boolean fixed) {
        return PortAssignment.of((byte) side, fixed);
    }

    /**
     * Relies on getEdgeData returning the same EdgeEndData on each call, as the later getTarget
     * reads confirm.
     */
    private void ends(GraphEdge loop, PortAssignment source, PortAssignment target) {
        data.getEdgeData(loop).setSource(source);
        data.getEdgeData(loop).setTarget(target);
    }

    @Test
    void collectEdgesHidesOnlyLoopsAndShowAllEdgesRestoresThem() {
        Edge a = graph.createNode();
        Edge b = graph.createNode();
        GraphEdge loopA = graph.createEdge(a, a);
        GraphEdge plain = graph.createEdge(a, b);
        GraphEdge loopB = graph.createEdge(b, b);
        // Only the two loops are hidden; the edge from a to b stays visible.
        layouter.collectEdges(graph);
        assertFalse(graph.isVisible(loopA));
        assertFalse(graph.isVisible(loopB));
        assertTrue(graph.isVisible(plain));
        layouter.showAllEdges(graph);
        assertTrue(graph.isVisible(loopA) && graph.isVisible(loopB));
    }

    @Test
    void routeEdgesFilesFreeEndsByTheTurnTablesAndKeepsVisibility() {
        Edge n = graph.createNode();
        GraphEdge topToLeft = graph.createEdge(n, n);
        GraphEdge bottomFree = graph.createEdge(n, n);
        GraphEdge fixed = graph.createEdge(n, n);
        data.getEdgeData(topToLeft).setSource(port(1, false));
        // The candidate list is live, so adding to it is how a free end gets its choices.
        List candidates = (List) data.getEdgeData(topToLeft).getTargetCandidates();
        candidates.add(new PortCandidate((byte) 4, 0, 0, 3, true));
        candidates.add(new PortCandidate((byte) 8, 0, 0, 2, false));
        ends(bottomFree, port(2, false), port(0, true));
        ends(fixed, port(1, true), port(2, true));
        layouter.collectEdges(graph);
        // The fixed loop is made visible again before routing, so the test also covers a visible
        // loop and checks that routing leaves visibility as it finds it.
        layouter.showEdge(graph, fixed);

        layouter.routeEdges(graph, data);

        CellModel cell = layouter.nodeFor(graph, n);
        assertEquals(3, cell.getEdgeList().size());
        assertEquals(1, cell.reverseSide(0).size());
        assertEquals(1, cell.oppositeSide(3).size());
        assertEquals(1, cell.reverseSide(2).size());
        // Each loop lands in exactly one of the twelve lists (three kinds on four sides): the
        // three slots named above hold one loop each, and the total is 3.
        int filed = 0;
        for (int side = 0; side < 4; side++) {
            filed += cell.reverseSide(side).size() + cell.directSide(side).size() + cell.oppositeSide(side).size();
        }
        assertEquals(3, filed);
        assertFalse(graph.isVisible(topToLeft) || graph.isVisible(bottomFree));
        assertTrue(graph.isVisible(fixed));
        assertEquals(0, graph.getLabelPath(topToLeft).size());
    }

    @Test
    void resolveFromListTakesTheShortestPreferringInvalidAndOnlyAValidOneAddsAPoint() {
        Edge n = graph.createNode();
        GraphEdge loop = graph.createEdge(n, n);
        EdgeEndData ends = data.getEdgeData(loop);
        // With no candidates the result is null.
        assertNull(layouter.resolveFromList(loop, ends, graph, true));
        List candidates = (List) ends.getSourceCandidates();
        // The fourth argument is a length, compared lowest first, and the fifth marks the
        // candidate valid. Between lengths 3 and 2, the top candidate at 2 wins; it comes back
        // fixed, and its (0, -15) becomes the loop's first bend.
        candidates.add(new PortCandidate((byte) 4, 5, 0, 3, true));
        candidates.add(new PortCandidate((byte) 1, 0, -15, 2, true));
        PortAssignment valid = layouter.resolveFromList(loop, ends, graph, true);
        assertTrue(valid.isTop() && valid.isFixed());
        assertEquals(new Point(0, -15), graph.getLabelPath(loop).point(0));
        candidates.add(new PortCandidate((byte) 2, 0, 15, 2, false));
        // A tie at length 2 goes to the invalid bottom candidate, which comes back unfixed and
        // adds no bend, so the path keeps its one earlier point.
        PortAssignment invalid = layouter.resolveFromList(loop, ends, graph, true);
        assertTrue(invalid.isBottom() && !invalid.isFixed());
        assertEquals(1, graph.getLabelPath(loop).size());
    }

    @Test
    void drawCellsRoutesLoopsRoundTheNodeWidensItsBordersAndOffsetPointsMakesBendsAbsolute() {
        Edge n = graph.createNode();
        Edge bare = graph.createNode();
        NodeBox box = graph.getNodeBox(n);
        box.setSize(90, 60);
        box.setLocation(100, 50);
        GraphEdge leftToTop = graph.createEdge(n, n);
        GraphEdge topToTop = graph.createEdge(n, n);
        ends(leftToTop, port(8, false), port(1, false));
        ends(topToTop, port(1, false), port(1, false));
        HashDataMap labels = new HashDataMap();
        labels.set(topToTop, new EdgeInfo[] {new EdgeInfo(10, 8, new LabelParameters())});
        graph.addDataProvider(LayoutKeys.EDGE_LABELS, labels);
        SequenceView view = new SequenceView(List.of(List.of(bare, n)));

        layouter.collectEdges(graph);
        layouter.routeEdges(graph, data);
        layouter.drawCells(graph, view, data);
        layouter.showAllEdges(graph);
        layouter.offsetPoints(graph, view, data);

        // After the full pass, n's box is where it was, and the graph holds neither the NODE_DATA
        // nor the LABEL_BOUNDS map.
        assertEquals(100, box.getX());
        assertEquals(50, box.getY());
        assertNull(graph.getDataMap(BorderRouter.NODE_DATA));
        assertNull(graph.getDataMap(BorderRouter.LABEL_BOUNDS));
        // topToTop leaves the top at x 140, 40 from the left, rises 10 and comes back at x 150.
        // leftToTop leaves the left side at y 60, goes 45 out to x 55, climbs to y 20 (30 above
        // the top) and drops onto the top at x 115.
        assertPath(topToTop, 140, 50, 140, 40, 150, 40, 150, 50);
        assertPath(leftToTop, 100, 60, 55, 60, 55, 20, 115, 20, 115, 50);
        NodeData nodeData = data.getNodeData(n);
        // rectAt reads a border relative to the box corner: 0 is the top along x, 1 the right
        // along y, 2 the bottom and 3 the left. Under leftToTop's top run at x 10, the top border
        // reads -30. Over topToTop it reads -14, beyond that loop's rise of 10, and at x 70 it
        // stays 0.
        assertEquals(-14, nodeData.rectAt(0, box).valueAt(45));
        assertEquals(-30, nodeData.rectAt(0, box).valueAt(10));
        assertEquals(0, nodeData.rectAt(0, box).valueAt(70));
        // The right border reads 50 at y -10, where topToTop's right run sits at x 150, and 90,
        // the box width, inside the box.
        assertEquals(50, nodeData.rectAt(1, box).valueAt(-10));
        assertEquals(90, nodeData.rectAt(1, box).valueAt(30));
        assertEquals(60, nodeData.rectAt(2, box).valueAt(45));
        // The left border reads -45 where leftToTop's left run passes at x 55.
        assertEquals(-45, nodeData.rectAt(3, box).valueAt(5));
        assertEquals(0, nodeData.rectAt(3, box).valueAt(30));

        LayoutDataProvider failing = new LayoutDataProvider() {
            NodeData getNodeData(Edge node) {
                throw new IllegalStateException();
            }
        };
        // The failure in getNodeData propagates out of drawCells, and afterwards the graph holds
        // neither the NODE_SIZE nor the LABEL_VALUE map.
        assertThrows(IllegalStateException.class, () -> layouter.drawCells(graph, view, failing));
        assertNull(graph.getDataMap(BorderRouter.NODE_SIZE));
        assertNull(graph.getDataMap(BorderRouter.LABEL_VALUE));
    }

    @Test
    void drawCellsNestsLoopsWithDefaultEndsTakesTurnThreeRoundOneCornerAndKeepsEndsOnARepeat() {
        Edge b = graph.createNode();
        Edge d = graph.createNode();
        graph.getNodeBox(b).setSize(90, 30);
        graph.getNodeBox(b).setLocation(300, 40);
        graph.getNodeBox(d).setSize(60, 60);
        graph.getNodeBox(d).setLocation(400, 200);
        GraphEdge inner = graph.createEdge(b, b);
        GraphEdge outer = graph.createEdge(b, b);
        GraphEdge rightToTop = graph.createEdge(d, d);
        data.getEdgeData(rightToTop).setSource(port(4, false));
        SequenceView view = new SequenceView(List.of(List.of(b, d)));

        layouter.collectEdges(graph);
        // Neither loop on b has ends set, so applyDefaults gives each a bottom source and a top
        // target.
        layouter.applyDefaults(data, data);
        layouter.routeEdges(graph, data);
        layouter.drawCells(graph, view, data);
        layouter.showAllEdges(graph);
        layouter.offsetPoints(graph, view, data);

        // Node b spans x 300 to 390 and y 40 to 70. The inner loop leaves the bottom at x 310,
        // drops 10, passes 15 left of b and 10 above it. The outer loop starts 10 further right
        // and runs 10 further out on every side, so it wraps the inner one.
        assertPath(inner, 310, 70, 310, 80, 285, 80, 285, 30, 310, 30, 310, 40);
        assertPath(outer, 320, 70, 320, 90, 270, 90, 270, 20, 320, 20, 320, 40);
        // rightToTop leaves d's right side at y 210, goes 15 out, climbs to 10 above d and comes
        // down at x 450, turning only the top-right corner.
        assertPath(rightToTop, 460, 210, 475, 210, 475, 190, 450, 190, 450, 200);
        // A second drawCells leaves the start points where the first one put them.
        layouter.drawCells(graph, view, data);
        assertEquals(new Point(310, 70), graph.getStartPoint(inner));
        assertEquals(new Point(460, 210), graph.getStartPoint(rightToTop));
    }

    @Test
    void drawCellsPutsALoopLabelInItsReservedBandAndAWiderCellMovesTheLoopBesideTheLeftSide() {
        Edge n = graph.createNode();
        NodeBox box = graph.getNodeBox(n);
        box.setSize(90, 60);
        GraphEdge topToTop = graph.createEdge(n, n);
        GraphEdge leftToTop = graph.createEdge(n, n);
        ends(topToTop, port(1, false), port(1, false));
        ends(leftToTop, port(8, false), port(1, false));
        LabelParameters inside = new LabelParameters();
        inside.setSideOfEdge((byte) 16);
        inside.setDistance(2);
        EdgeInfo label = new EdgeInfo(10, 8, inside);
        HashDataMap labels = new HashDataMap();
        labels.set(topToTop, new EdgeInfo[] {label});
        graph.addDataProvider(LayoutKeys.EDGE_LABELS, labels);
        // This changes only this test's layouter, because each test builds its own.
        layouter.setCellWidth(40);

        layouter.collectEdges(graph);
        layouter.routeEdges(graph, data);
        layouter.drawCells(graph, new SequenceView(List.of(List.of(n))), data);

        assertPath(topToTop, 40, 0, 40, -10, 50, -10, 50, 0);
        assertEquals(-20, data.getNodeData(n).rectAt(0, box).valueAt(45));
        // The label box sits 2 above the loop's top run at y -10, so its top is -10 - 2 - 8 = -20,
        // which is also what the top border reads over the loop.
        assertEquals("Rect(40.0, -20.0, 10.0, 8.0)", label.getLayout().getRect().toString());
        // With a cell width of 40, leftToTop swings out to x -120 and up to y -30 before coming
        // down at x 15.
        assertPath(leftToTop, 0, 10, -120, 10, -120, -30, 15, -30, 15, 0);
    }

    private void assertPath(GraphEdge loop, double... xy) {
        LabelPath bends = graph.getLabelPath(loop);
        // xy lists the start, the bends and the end as x, y pairs, so 8 numbers mean 2 bends.
        assertEquals(xy.length / 2 - 2, bends.size());
        assertEquals(new Point(xy[0], xy[1]), graph.getStartPoint(loop));
        for (int i = 0; i < bends.size(); i++) {
            assertEquals(new Point(xy[2 * i + 2], xy[2 * i + 3]), bends.point(i));
        }
        assertEquals(new Point(xy[xy.length - 2], xy[xy.length - 1]), graph.getEndPoint(loop));
    }

    @Test
    void applyDefaultsFillsUnknownEndsAndTheFlagHelpersFollowHidden() {
        Edge a = graph.createNode();
        Edge b = graph.createNode();
        GraphEdge loopA = graph.createEdge(a, a);
        GraphEdge loopB = graph.createEdge(b, b);
        PortAssignment right = port(4, false);
        ends(loopA, port(0, true), right);
        layouter.collectEdges(graph);

        // loopA's source, set to side 0, comes back bottom, while its right target is kept as the
        // same object; loopB had neither end set and gets a bottom source and a top target.
        layouter.applyDefaults(data, data);
        assertTrue(data.getEdgeData(loopA).getSource().isBottom());
        assertSame(right, data.getEdgeData(loopA).getTarget());
        assertTrue(data.getEdgeData(loopB).getSource().isBottom());
        assertTrue(data.getEdgeData(loopB).getTarget().isTop());

        layouter.showAllEdges(graph);
        // With no HIDDEN map on the graph, hideFlagged hides nothing.
        layouter.hideFlagged(graph);
        assertTrue(graph.isVisible(loopA));
        HashDataMap hidden = new HashDataMap();
        hidden.setBool(a, true);
        graph.addDataMap(LayoutKeys.HIDDEN, hidden);
        // Flagging node a hides only a's loop, and showFlagged shows it again.
        layouter.hideFlagged(graph);
        assertFalse(graph.isVisible(loopA));
        assertTrue(graph.isVisible(loopB));
        layouter.showFlagged(graph);
        assertTrue(graph.isVisible(loopA));
    }
}

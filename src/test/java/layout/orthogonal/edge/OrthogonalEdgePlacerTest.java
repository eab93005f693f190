/*
 * Drives OrthogonalEdgePlacer through a LayoutContext and the LayoutOptions port assigner on small
 * drawings.
 */
package layout.orthogonal.edge;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.GraphEdge;
import app.base.ObjectMap;
import app.geom.Point;
import app.geom.Rect;
import app.layout.orthogonal.PortOffset;
import app.layout.orthogonal.cluster.ClusterKeys;
import app.layout.orthogonal.routing.EdgeCalculator;
import app.layout.ports.EdgeInfo;
import app.layout.ports.LabelInsets;
import app.layout.ports.LabelParameters;
import app.layout.ports.LayoutGraph;
import app.layout.ports.LayoutKeys;
import app.layout.stage.LayoutContext;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Every field is rebuilt for each test instance; corner() is also run on new instances so each run
 * starts from an empty graph and placer.
 */
class OrthogonalEdgePlacerTest {
    LayoutGraph graph = new LayoutGraph();
    LayoutContext context = new LayoutContext(graph);
    LayoutOptions options = new LayoutOptions(context);
    /**
     * Per-edge EdgeInfo arrays, grown by label(); start() publishes this map under
     * LayoutKeys.EDGE_LABELS before the placer is initialized.
     */
    ObjectMap labels = graph.createObjectMap();
    OrthogonalEdgePlacer placer = new OrthogonalEdgePlacer();

    Edge node(double x, double y) {
        Edge node = graph.createNode();
        graph.setLocation(node, new Point(x, y));
        return node;
    }

    GraphEdge edge(Edge s, Edge t, double sx, double sy, double tx, double ty) {
        GraphEdge edge = graph.createEdge(s, t);
        graph.setSourcePoint(edge, new Point(sx, sy));
        graph.setTargetPoint(edge, new Point(tx, ty));
        return edge;
    }

    /**
     * Appends by copying the edge's array into one longer by one, so labels keep insertion order;
     * the along and side bytes are passed through unchanged.
     */
    EdgeInfo label(GraphEdge edge, int along, int side, double distance, double w, double h) {
        LabelParameters p = new LabelParameters();
        p.setPlacementAlongEdge((byte) along);
        p.setSideOfEdge((byte) side);
        p.setDistance(distance);
        EdgeInfo info = new EdgeInfo(w, h, p);
        EdgeInfo[] old = (EdgeInfo[]) labels.get(edge);
        EdgeInfo[] all = old == null ? new EdgeInfo[1] : java.util.Arrays.copyOf(old, old.length + 1);
        all[all.length - 1] = info;
        labels.set(edge, all);
        return info;
    }

    /**
     * The order matters: the label provider must be on the graph before initialize reads it, and
     * the port assigner is attached last with the grid unit already set.
     */
    void start(int unit) {
        graph.addDataProvider(LayoutKeys.EDGE_LABELS, labels);
        placer.initialize(context, labels, unit);
        placer.setPortAssigner(options);
    }

    /**
     * Scans the cursor for the element whose labelRefKey value is this exact EdgeInfo; null when
     * the placer created no item for it.
     */
    Edge item(EdgeInfo info) {
        for (EdgeCursor c = graph.edgeCursor(); c.ok(); c.next()) {
            if (graph.getDataMap(OrthogonalEdgePlacer.labelRefKey).get(c.current()) == info) {
                return c.current();
            }
        }
        return null;
    }

    /**
     * Comparing as one list makes a failure show all four values together.
     */
    static void assertRect(Rect r, double x, double y, double w, double h) {
        assertEquals(List.of(x, y, w, h), List.of(r.x, r.y, r.width, r.height));
    }

    @Test
    void placesEachLabelBesideItsPort() {
        Edge a = node(100, 100), b = node(300, 100), c = node(100, 300), d = node(0, 100), e = node(100, 0);
        GraphEdge right = edge(a, b, 130, 115, 300, 115);
        GraphEdge down = edge(a, c, 115, 130, 115, 300);
        GraphEdge left = edge(a, d, 100, 115, 30, 115);
        GraphEdge up = edge(a, e, 115, 100, 115, 30);
        GraphEdge fixed = edge(b, c, 300, 130, 130, 300);
        EdgeInfo mid = label(right, 2, 8, 0, 20, 10);
        EdgeInfo src = label(right, 1, 16, 4, 40, 10);
        EdgeInfo below = label(down, 1, 32, 6, 30, 8);
        EdgeInfo west = label(left, 1, 32, 2, 20, 10);
        EdgeInfo north = label(up, 1, 32, 3, 10, 20);
        EdgeInfo still = label(fixed, 1, 16, 0, 10, 10);
        context.setFixed(fixed);
        start(10);
        // After this call the labelled edges are hidden and each label has its own item, so the
        // hidden edge's label `still` on the fixed edge gets none.
        placer.updatePortCounts();

        assertFalse(graph.isVisible(right));
        assertTrue(graph.isVisible(fixed));
        assertNull(item(still));
        Edge srcItem = item(src), midItem = item(mid), belowItem = item(below);
        assertTrue(context.isRegistered(srcItem));
        // An item is its label box grown across the route by the label's distance: src is 40x10
        // with distance 4, giving height 14, spanning y 108..122 around the route's y 115; mid
        // follows it at x 130 + 40 = 170.
        assertRect(graph.getNodeRect(srcItem), 130, 108, 40, 14);
        assertRect(graph.getNodeRect(midItem), 170, 110, 20, 10);
        // The same growth applies to the other edges: below gets width 30 + 6 = 36 centred on x
        // 115, west gets height 10 + 2 = 12 ending at port x 100, and north gets width 10 + 3 = 13
        // ending at port y 100.
        assertRect(graph.getNodeRect(belowItem), 97, 130, 36, 8);
        assertRect(graph.getNodeRect(item(west)), 80, 109, 20, 12);
        assertRect(graph.getNodeRect(item(north)), 108.5, 80, 13, 20);

        placer.layoutEdges(new EdgeCalculator());
        // Once the edges are laid out, each box sits its distance off the route: src ends at y
        // 111, 4 above 115; below ends at x 109, 6 left of 115; west ends at y 113; north starts
        // at x 118, 3 right of 115.
        assertRect(src.getBox().getRect(), 130, 101, 40, 10);
        assertRect(mid.getBox().getRect(), 170, 110, 20, 10);
        assertRect(below.getBox().getRect(), 79, 130, 30, 8);
        assertRect(west.getBox().getRect(), 80, 103, 20, 10);
        assertRect(north.getBox().getRect(), 118, 80, 10, 20);
        // The fixed edge's label is never touched and keeps its initial box at the origin.
        assertRect(still.getBox().getRect(), 0, 0, 10, 10);
        assertTrue(options.placed.containsAll(List.of(srcItem, midItem, belowItem)));

        // restoreLabels keeps the computed boxes, while dispose removes the label reference map
        // and the registered stages from the context.
        placer.restoreLabels();
        assertRect(src.getBox().getRect(), 130, 101, 40, 10);
        placer.dispose();
        assertNull(graph.getDataMap(OrthogonalEdgePlacer.labelRefKey));
        assertTrue(context.getStages().isEmpty());
    }

    /**
     * Reads the label list the placer keeps for each edge.
     */
    List chain(GraphEdge edge) {
        return (List) placer.edgeChains.get(edge);
    }

    @Test
    void splitDividesTheChainAndMergeJoinsIt() {
        Edge a = node(0, 0), b = node(200, 0);
        GraphEdge edge = edge(a, b, 30, 15, 200, 15);
        EdgeInfo t = label(edge, 4, 8, 0, 10, 10), c1 = label(edge, 2, 8, 0, 10, 10);
        EdgeInfo s = label(edge, 1, 8, 0, 10, 10), c2 = label(edge, 2, 8, 0, 10, 10);
        start(1);
        // Labels were added in the order t, c1, s, c2 with along bytes 4, 2, 1, 2; the chain sorts
        // them by that byte and keeps insertion order between ties.
        assertEquals(List.of(s, c1, c2, t), chain(edge));
        GraphEdge[] p = new GraphEdge[5];
        for (int i = 0; i < p.length; i++) {
            p[i] = graph.createEdge(a, b);
        }
        placer.edgeSplit(edge, new GraphEdge[] {p[0]});
        // With a single piece no chain is recorded for it.
        assertNull(chain(p[0]));
        placer.edgeSplit(edge, new GraphEdge[] {p[0], p[1]});
        assertEquals(List.of(s), chain(p[0]));
        // With two pieces the byte-1 label goes to the first piece and all others to the last;
        // with three, the middle labels get their own middle piece.
        assertEquals(List.of(c1, c2, t), chain(p[1]));
        placer.edgeSplit(edge, new GraphEdge[] {p[2], p[3], p[4]});
        assertEquals(List.of(List.of(s), List.of(c1, c2), List.of(t)), List.of(chain(p[2]), chain(p[3]), chain(p[4])));
        placer.edgeSplit(edge, p.clone());
        assertEquals(List.of(c1, c2), chain(p[2]));
        // With four pieces the middle labels land on p[1] and t on the last piece.
        placer.edgeSplit(edge, new GraphEdge[] {p[0], p[1], p[2], p[3]});
        assertEquals(List.of(c1, c2), chain(p[1]));
        assertEquals(List.of(t), chain(p[3]));
        // Splitting never changes the chain stored for the original edge.
        assertEquals(List.of(s, c1, c2, t), chain(edge));

        GraphEdge merged = graph.createEdge(a, b);
        // The expected chain follows the order of the pieces in the array, with s first and t last
        // and the middle labels appearing twice.
        placer.edgesMerged(new GraphEdge[] {p[0], p[2], p[1], p[3]}, merged);
        assertEquals(List.of(s, c1, c2, c1, c2, t), chain(merged));
        placer.edgesMerged(new GraphEdge[] {graph.createEdge(a, b)}, merged);
        // Merging a piece that has no chain replaces merged's earlier chain with none.
        assertNull(chain(merged));
    }

    @Test
    void spreadEdgesWritesThePieceSpacing() {
        Edge a = node(0, 0), b = node(200, 0), c = node(200, 100);
        GraphEdge roomy = edge(a, b, 30, 15, 200, 15);
        GraphEdge tight = edge(a, c, 15, 30, 200, 115);
        LabelParameters first = label(roomy, 1, 16, 0, 30, 10).getParameters();
        label(roomy, 2, 8, 0, 30, 10);
        label(tight, 1, 8, 0, 12, 10);
        label(tight, 1, 8, 0, 9, 10);
        ObjectMap offsets = graph.createObjectMap();
        PortOffset room = new PortOffset();
        room.setEnd(90);
        room.setMargin(10);
        offsets.set(roomy, room);
        PortOffset little = new PortOffset();
        little.setLength(20);
        offsets.set(tight, little);
        start(10);
        placer.setPortOffsets(offsets);
        placer.updatePortCounts();

        // updatePortCounts replaces the two labelled edges with pieces and writes a PortOffset for
        // each piece; the expected lengths are 60 for the first piece and 20 for the next two,
        // while the fourth has none.
        GraphEdge[] pieces = graph.getGraphEdgeArray();
        assertEquals(6, pieces.length);
        assertEquals(List.of(60.0, 20.0, 20.0), List.of(((PortOffset) offsets.get(pieces[0])).getLength(),
                ((PortOffset) offsets.get(pieces[1])).getLength(), ((PortOffset) offsets.get(pieces[2])).getLength()));
        assertNull(offsets.get(pieces[3]));
        // During placement the first label carries a different LabelParameters object;
        // restoreLabels puts the original one back.
        assertNotSame(first, ((EdgeInfo) placer.edges.get(0)).getParameters());
        placer.restoreLabels();
        assertSame(first, ((EdgeInfo) placer.edges.get(0)).getParameters());
    }

    /** s = -1 mirrors the drawing about F's centre, x 615; a straight route runs on at y 115. */
    double corner(int s, boolean halo, boolean straight) {
        // Nodes here are 30 wide, so F spans 600..630 and O starts 30 to the side of F; a bent
        // route turns at (615 + s * 100, 115) before dropping to y 300.
        Edge f = node(600, 100), o = node(600 + s * 30, 80);
        GraphEdge route = straight ? edge(f, node(600 + s * 200, 100), 615 + s * 15, 115, 615 + s * 200, 115)
                : edge(f, node(600 + s * 100, 300), 615 + s * 15, 115, 615 + s * 100, 300);
        if (!straight) {
            graph.addTargetPoint(route, new Point(615 + s * 100, 115));
        }
        EdgeInfo centred = label(route, 2, 8, 0, 20, 10);
        ObjectMap insets = graph.createObjectMap();
        // An edge from O to F with 15 on every side under the halo key gives the obstacle box the
        // sweep stops at.
        insets.set(edge(o, f, 615 + s * 45, 110, 615 + s * 15, 120), new LabelInsets(15, 15, 15, 15));
        graph.addDataProvider("y.layout.orthogonal.cluster.NodeSplitter.HALO_KEY", insets);
        // Marking F as a halo node makes the label stay where it was set: 705 is the item's
        // starting x, 605 + 100.
        if (halo) {
            ObjectMap haloNodes = graph.createObjectMap();
            haloNodes.set(f, f);
            graph.addDataProvider(ClusterKeys.HALO_NODES, haloNodes);
        }
        start(1);
        placer.updatePortCounts();
        // The router puts the item on the route's corner, which its out-piece then drops, or
        // further along a straight route.
        graph.setLocation(item(centred), new Point(605 + s * 100, 110));
        graph.clearBends(item(centred).firstOutEdge());
        placer.layoutEdges(new EdgeCalculator());
        // Every variant ends at y 110, so the 10-high box is centred on the route's y 115.
        assertEquals(110, centred.getBox().getRect().y);
        return centred.getBox().getRect().x;
    }

    @Test
    void sweepsPullACentredLabelFromItsCornerTowardItsSourceUnlessHaloed() {
        // Obstacle node O ends at 660, the halo box of edge O-F at 675: 675 + 5.
        assertEquals(680, corner(1, false, false));
        // Each run needs a new instance because corner() builds its drawing on the instance's
        // graph and placer fields.
        assertEquals(705, new OrthogonalEdgePlacerTest().corner(1, true, false));
        // Third sweep on the mirror: halo box from 555, 555 - 5 - 20.
        assertEquals(530, new OrthogonalEdgePlacerTest().corner(-1, false, false));
        // A straight route gives the same x as the bent one in both directions.
        assertEquals(680, new OrthogonalEdgePlacerTest().corner(1, false, true));
        assertEquals(530, new OrthogonalEdgePlacerTest().corner(-1, false, true));
    }

    @Test
    void secondSweepPullsACentredLabelUpAStraightRouteToAnObstacle() {
        Edge f = node(600, 100);
        // The obstacle node is 30x30 and sits left of and beside the route's start.
        node(580, 130);
        EdgeInfo centred = label(edge(f, node(600, 300), 615, 130, 615, 300), 2, 8, 0, 10, 20);
        start(1);
        placer.updatePortCounts();
        // The item starts at y 205; the sweep moves it up to 165 while x stays at 610, centring
        // the 10-wide box on x 615.
        graph.setLocation(item(centred), new Point(610, 205));
        placer.layoutEdges(new EdgeCalculator());
        // 5 below the obstacle node's bottom, 160
        assertRect(centred.getBox().getRect(), 610, 165, 10, 20);
    }
}

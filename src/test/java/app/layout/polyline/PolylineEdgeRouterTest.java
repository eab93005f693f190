/*
 * Exercises PolylineEdgeRouter on a three-node graph whose edges all start with a sentinel bend,
 * so each test can see which edges a run rewrote. The tests cover several things: the option set
 * the router builds once and keeps across runs, the bends and grid-snapped end points doLayout
 * produces, how SCOPE limits routing to selected edges or to edges at selected nodes, the exact
 * values configureRouter copies into a RouterAlgorithm, and which options their check boxes
 * enable. JUnit Jupiter creates a new instance per test method by default, so every test gets a
 * fresh graph from the constructor.
 */
package app.layout.polyline;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.GraphEdge;
import app.base.HashDataMap;
import app.geom.Point;
import app.layout.ports.LabelPath;
import app.layout.ports.LayoutKeys;
import app.layout.ports.router.polyline.EdgeSettings;
import app.layout.ports.router.polyline.RouterAlgorithm;
import app.option.OptionSet;
import app.table.DataGraph;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class PolylineEdgeRouterTest {
    /**
     * Sentinel bend placed on every edge. A run that reroutes an edge replaces its bends, so MARK
     * disappears, which is what routed checks.
     */
    private static final Point MARK = new Point(-1, -1);

    private final DataGraph graph = new DataGraph();
    /**
     * Nodes are held as Edge and edges as GraphEdge, as the graph API returns them; n keeps the
     * nodes in creation order.
     */
    private final Edge[] n = new Edge[3];
    private GraphEdge a;
    private GraphEdge b;
    private GraphEdge c;

    /** Nodes (30 x 30) at (0,0), (100,50), (200,0); a = n0-n1, b = n1-n2, c = n0-n2; each edge starts with a MARK bend. */
    PolylineEdgeRouterTest() {
        double[][] at = {{0, 0}, {100, 50}, {200, 0}};
        for (int i = 0; i < 3; i++) {
            n[i] = graph.createNode();
            graph.setLocation(n[i], new Point(at[i][0], at[i][1]));
        }
        a = graph.createEdge(n[0], n[1]);
        b = graph.createEdge(n[1], n[2]);
        c = graph.createEdge(n[0], n[2]);
        for (GraphEdge e : new GraphEdge[]{a, b, c}) {
            graph.addTargetPoint(e, MARK);
        }
    }

    /**
     * Copies the edge's label path points in order into a list, so a test can compare them with
     * List.of or search them for MARK.
     */
    private List bends(GraphEdge edge) {
        List result = new ArrayList();
        LabelPath path = graph.getLabelPath(edge);
        for (int i = 0; i < path.size(); i++) {
            result.add(path.point(i));
        }
        return result;
    }

    /**
     * True once a run has rewritten the edge's bends, because only an untouched edge still holds
     * MARK.
     */
    private boolean routed(GraphEdge edge) {
        return !bends(edge).contains(MARK);
    }

    @Test
    void runsOnGraphWithOptionsBuiltOnceFromRouterDefaults() {
        PolylineEdgeRouter router = new PolylineEdgeRouter();
        OptionSet options = router.getOptions();
        // getOptions hands back the same instance on each call, so settings made on it reach later
        // runs.
        assertSame(options, router.getOptions());
        assertEquals("SCOPE_ALL_EDGES", options.getString("SCOPE"));
        assertFalse(options.getBoolean("GRID_ENABLED"));
        // The default distance comes from a fresh RouterAlgorithm, so the option mirrors the
        // algorithm's own default.
        assertEquals(new RouterAlgorithm().getMinimalNodeToEdgeDistance(),
                options.getDouble("MINIMAL_NODE_TO_EDGE_DISTANCE"));

        router.doLayout(graph);
        assertSame(graph, router.getGraph());
        // Taking the 30x30 boxes' centres as (15,15), (115,65) and (215,15), a turns once at
        // (115,15) and b at (215,65). c runs straight along y = 15 and needs no bend, and every
        // MARK bend is gone.
        assertEquals(List.of(new Point(115, 15)), bends(a));
        assertEquals(List.of(new Point(215, 65)), bends(b));
        assertEquals(List.of(), bends(c));

        // With spacing 20 the ends of a move onto grid values: 15 to 20, 115 to 120 and 65 to 60.
        // That gives the source (20,20), the target (120,60) and the bend (120,20).
        options.set("GRID_ENABLED", Boolean.TRUE);
        options.set("GRID_SPACING", 20.0);
        router.doLayout(graph);
        // Changing options and running again does not rebuild the option set.
        assertSame(options, router.getOptions());
        assertEquals(new Point(20, 20), graph.getSourcePoint(a));
        assertEquals(new Point(120, 60), graph.getTargetPoint(a));
        assertEquals(List.of(new Point(120, 20)), bends(a));
    }

    @Test
    void scopeRoutesSelectedEdgesOrEdgesAtSelectedNodesAndRemovesItsFilter() {
        PolylineEdgeRouter router = new PolylineEdgeRouter();
        // Only b is selected, so SCOPE_SELECTED_EDGES leaves a and c still holding MARK.
        graph.setSelected(b, true);
        router.getOptions().set("SCOPE", "SCOPE_SELECTED_EDGES");
        router.doLayout(graph);
        assertTrue(routed(b));
        assertFalse(routed(a) || routed(c));
        // The router supplies its own selection provider for the run and removes it afterwards,
        // leaving nothing registered under the key.
        assertNull(graph.getDataProvider(LayoutKeys.SELECTED_EDGES));

        // n0 is now selected. a and c both touch it, so the edges-at-selected-nodes scope routes
        // them.
        graph.setSelected(n[0], true);
        router.getOptions().set("SCOPE", "SCOPE_EDGES_AT_SELECTED_NODES");
        router.doLayout(graph);
        assertTrue(routed(a) && routed(c));
        assertNull(graph.getDataProvider(LayoutKeys.SELECTED_NODES));
    }

    @Test
    void callersOwnSelectionProviderIsUsedAndKept() {
        // The caller's provider marks only a, while the graph's own selection marks b. The router
        // reads the registered provider, so a is routed and b is not, and the provider stays
        // registered after the run.
        HashDataMap own = new HashDataMap();
        own.setBool(a, true);
        graph.addDataProvider(LayoutKeys.SELECTED_EDGES, own);
        graph.setSelected(b, true);
        PolylineEdgeRouter router = new PolylineEdgeRouter();
        router.getOptions().set("SCOPE", "SCOPE_SELECTED_EDGES");
        router.doLayout(graph);
        assertTrue(routed(a));
        assertFalse(routed(b) || routed(c));
        assertSame(own, graph.getDataProvider(LayoutKeys.SELECTED_EDGES));
    }

    @Test
    void configureRouterMapsEveryOption() {
        PolylineEdgeRouter router = new PolylineEdgeRouter();
        OptionSet o = router.getOptions();
        o.set("SCOPE", "SCOPE_EDGES_AT_SELECTED_NODES");
        o.set("OPTIMIZATION_STRATEGY", "STRATEGY_MINIMIZE_CROSSINGS");
        o.set("MONOTONIC_RESTRICTION", "MONOTONIC_HORIZONTAL");
        // The five distances get the values 1 to 5 in this order, so the array check below shows
        // each one landing in its own setter.
        String[] distances = {"MINIMAL_EDGE_TO_EDGE_DISTANCE", "MINIMAL_NODE_TO_EDGE_DISTANCE",
                "MINIMAL_NODE_CORNER_DISTANCE", "MINIMAL_FIRST_SEGMENT_LENGTH", "MINIMAL_LAST_SEGMENT_LENGTH"};
        for (int i = 0; i < distances.length; i++) {
            o.set(distances[i], 1.0 + i);
        }
        o.set("GRID_ENABLED", Boolean.TRUE);
        o.set("GRID_SPACING", 25.0);
        o.set("CONSIDER_NODE_LABELS", Boolean.TRUE);
        o.set("CONSIDER_EDGE_LABELS", Boolean.TRUE);
        o.set("ENABLE_REROUTING", Boolean.TRUE);
        o.set("ENABLE_POLYLINE_ROUTING", Boolean.FALSE);
        o.set("PREFERRED_POLYLINE_SEGMENT_LENGTH", 44.0);
        // 30 comes out of getMaximumDuration as 30000L, scaled by 1000.
        o.set("MAXIMAL_DURATION", 30);
        RouterAlgorithm alg = new RouterAlgorithm();
        // configureRouter writes every option into alg. s is read once and checked again after the
        // second call, so that call updates the same EdgeSettings object.
        router.configureRouter(alg, o);
        EdgeSettings s = alg.getEdgeSettings();
        // SCOPE_EDGES_AT_SELECTED_NODES maps to scope 4, STRATEGY_MINIMIZE_CROSSINGS to bend cost
        // 3 and crossing cost 5, and MONOTONIC_HORIZONTAL to 2.
        assertEquals(4, alg.getScope());
        assertEquals(3.0, s.getPenaltySettings().getBendCost());
        assertEquals(5.0, s.getPenaltySettings().getEdgeCrossingCost());
        assertEquals(2, s.getMonotonicRestriction());
        assertArrayEquals(new double[]{1, 2, 3, 4, 5}, new double[]{s.getMinimalEdgeToEdgeDistance(),
                alg.getMinimalNodeToEdgeDistance(), s.getMinimalNodeCornerDistance(),
                s.getMinimalFirstSegmentLength(), s.getMinimalLastSegmentLength()});
        // An enabled grid gets origin (0,0) and takes GRID_SPACING as its spacing.
        assertEquals(0.0, alg.getGrid().getOriginX());
        assertEquals(0.0, alg.getGrid().getOriginY());
        assertEquals(25.0, alg.getGrid().getSpacing());
        assertTrue(alg.isConsiderNodeLabels() && alg.isConsiderEdgeLabels() && alg.isReroutingEnabled());
        assertFalse(alg.isPolylineRoutingEnabled());
        assertEquals(44.0, alg.getPreferredPolylineSegmentLength());
        assertEquals(30000L, alg.getMaximumDuration());

        // Minimize-bends sets the crossing cost to 0 and MONOTONIC_VERTICAL maps to 1. A disabled
        // grid leaves getGrid null, and a duration of 0 becomes Long.MAX_VALUE rather than 0.
        o.set("OPTIMIZATION_STRATEGY", "STRATEGY_MINIMIZE_BENDS");
        o.set("MONOTONIC_RESTRICTION", "MONOTONIC_VERTICAL");
        o.set("GRID_ENABLED", Boolean.FALSE);
        o.set("MAXIMAL_DURATION", 0);
        router.configureRouter(alg, o);
        assertEquals(0.0, s.getPenaltySettings().getEdgeCrossingCost());
        assertEquals(1, s.getMonotonicRestriction());
        assertNull(alg.getGrid());
        assertEquals(Long.MAX_VALUE, alg.getMaximumDuration());
    }

    @Test
    void gridSpacingAndSegmentLengthFollowTheirBoxes() {
        OptionSet o = new PolylineEdgeRouter().getOptions();
        // GRID_SPACING stays disabled until GRID_ENABLED is switched on, and
        // PREFERRED_POLYLINE_SEGMENT_LENGTH follows ENABLE_POLYLINE_ROUTING. The items update as
        // soon as the option is set, with no run in between.
        assertFalse(o.getItem("GRID_SPACING").isEnabled());
        o.set("GRID_ENABLED", Boolean.TRUE);
        assertTrue(o.getItem("GRID_SPACING").isEnabled());
        assertTrue(o.getItem("PREFERRED_POLYLINE_SEGMENT_LENGTH").isEnabled());
        o.set("ENABLE_POLYLINE_ROUTING", Boolean.FALSE);
        assertFalse(o.getItem("PREFERRED_POLYLINE_SEGMENT_LENGTH").isEnabled());
    }
}

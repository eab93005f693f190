/*
 * Tests PartitionLayouter around one group node at (100, 50), 60 wide and 40 high, in a graph
 * whose edge labels come from edgeLabels. layoutGroupSides takes label sources from three places:
 * relays in nodeMapping or in the context's edge map, the ends of the group's own edges, and given
 * port placements. Each label box it places is added to a BoundsSink, and the EdgeInfo position it
 * sets is measured from the group's corner, so a box at (120, 30) gives a position of (20, -20).
 * addGroupBounds and addLabelBounds report the group's node label boxes and its inset rectangle.
 */
package layout.partition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.GraphEdge;
import app.base.HashDataMap;
import app.geom.Point;
import app.geom.Rect;
import app.layout.ports.EdgeInfo;
import app.layout.ports.LabelInsets;
import app.layout.ports.LabelParameters;
import app.layout.ports.LayoutGraph;
import app.layout.ports.LayoutKeys;
import app.layout.ports.PartitionOrientation;
import java.util.List;
import org.junit.jupiter.api.Test;

class PartitionLayouterTest {
    private final LayoutGraph graph = new LayoutGraph();
    private final HashDataMap edgeLabels = new HashDataMap();
    private final HashDataMap nodeMapping = new HashDataMap();
    private final HashDataMap labelMap = new HashDataMap();
    /**
     * The expected numbers use 5 as the spacing between stacked boxes and from the sink's edges.
     */
    private final LayoutContext context = new LayoutContext(5, true, true);
    /**
     * Field initializers run in declaration order, so graph and the maps already exist when node()
     * creates the group.
     */
    private final Edge group = node(100, 50, 60, 40);
    private final PartitionLayouter layouter = new PartitionLayouter(group, graph, nodeMapping, labelMap);
    private final BoundsSink sink = new BoundsSink(new BoundingBox(graph.getNodeBox(group)));

    PartitionLayouterTest() {
        graph.addDataProvider(LayoutKeys.EDGE_LABELS, edgeLabels);
    }

    private Edge node(double x, double y, double w, double h) {
        Edge node = graph.createNode();
        graph.getNodeBox(node).setLocation(x, y);
        graph.getNodeBox(node).setSize(w, h);
        return node;
    }

    /**
     * Every test label is 10 high; only the width and the three parameters vary.
     */
    private static EdgeInfo label(double w, byte along, int partition, boolean visible) {
        LabelParameters p = new LabelParameters();
        p.setPlacementAlongEdge(along);
        p.setPartition(partition);
        p.setVisible(visible);
        return new EdgeInfo(w, 10, p);
    }

    private static void assertAt(EdgeInfo label, double x, double y) {
        assertEquals(x, label.getX(), 1e-9);
        assertEquals(y, label.getY(), 1e-9);
    }

    /**
     * Checks the count first, then each rectangle's x, y, width and height within a small
     * tolerance.
     */
    private void assertBoxes(double[]... expected) {
        List boxes = sink.getBoxes();
        assertEquals(expected.length, boxes.size());
        for (int i = 0; i < expected.length; i++) {
            Rect r = (Rect) boxes.get(i);
            double[] got = {r.x, r.y, r.width, r.height};
            for (int k = 0; k < 4; k++) {
                assertEquals(expected[i][k], got[k], 1e-9);
            }
        }
    }

    @Test
    void relayGroupStacksVisibleLabelsAtCentreAndShiftsThem() {
        graph.createEdge(group, node(0, 0, 30, 30));
        GraphEdge relayed = graph.createEdge(node(0, 0, 30, 30), node(0, 0, 30, 30));
        EdgeInfo first = label(20, (byte) 2, 0, true);
        EdgeInfo second = label(10, (byte) 2, 0, true);
        // The third label is invisible and gets no box, so only two boxes come out.
        edgeLabels.set(relayed, new EdgeInfo[] {first, second, label(20, (byte) 2, 0, false)});
        // Mapping the group to a Relay of another edge is what brings that edge's labels to the
        // group.
        nodeMapping.set(group, new Relay(relayed));
        layouter.layoutGroupSides(sink, context, null, null);
        // stacked from y 50 to 80 under spacing 5, then moved by 40 - (80 + 50) / 2
        assertBoxes(new double[] {120, 30, 20, 10}, new double[] {125, 45, 10, 10});
        assertAt(first, 20, -20);
        assertAt(second, 25, -5);
    }

    @Test
    void anchorPathPlacesCompatibleLabelsAtEdgeEnds() {
        GraphEdge in = graph.createEdge(node(0, 200, 30, 30), group);
        GraphEdge out = graph.createEdge(group, node(300, 200, 30, 30));
        GraphEdge flipped = graph.createEdge(group, node(400, 0, 30, 30));
        EdgeInfo atStart = label(20, (byte) 1, 0, true);
        EdgeInfo outgoing = label(20, (byte) 2, 0, true);
        edgeLabels.set(in, new EdgeInfo[] {atStart, label(20, (byte) 2, 0, true)});
        edgeLabels.set(out, new EdgeInfo[] {outgoing});
        edgeLabels.set(flipped, new EdgeInfo[] {label(20, (byte) 2, 0, true)});
        // The edge entered in labelMap gets no box, and neither does the second label of `in`;
        // only atStart and outgoing are placed.
        labelMap.set(flipped, new OrientedPair(true, flipped, flipped));
        layouter.layoutGroupSides(sink, context, null, null);
        // incoming: starts spacing after the source anchor x 15, ends spacing above the sink's min x
        // outgoing: centred on the target anchor x 315, spacing below the sink's min y
        assertBoxes(new double[] {15, 85, 20, 10}, new double[] {305, 55, 20, 10});
        assertAt(atStart, -85, 35);
        assertAt(outgoing, 205, 5);
        // an absolute label (angle 0) stays upright
        assertEquals(0, outgoing.getLayout().getSin(), 1e-9);
        assertEquals(1, outgoing.getLayout().getCos(), 1e-9);
    }

    @Test
    void aTurnedCentredLabelIsCentredOnItsAnchor() {
        HashDataMap orientation = new HashDataMap();
        orientation.set(graph, new PartitionOrientation((byte) 1, 0));
        graph.addDataProvider("PARTITION_ORIENTATION_DPKEY", orientation);
        GraphEdge out = graph.createEdge(group, node(300, 200, 30, 30));
        edgeLabels.set(out, new EdgeInfo[] {label(20, (byte) 2, 0, true)});
        layouter.layoutGroupSides(sink, context, null, null);
        // the turned box is 10 wide, centred on the target anchor x 315
        assertBoxes(new double[] {310, 55, 10, 20});
    }

    @Test
    void placementPathClampsPointsAndFollowsRelays() {
        Edge far = node(0, 0, 30, 30);
        GraphEdge right = graph.createEdge(group, node(300, 0, 30, 30));
        GraphEdge left = graph.createEdge(group, node(0, 0, 30, 30));
        GraphEdge viaRelay = graph.createEdge(group, far);
        context.setGroupPlaced(group);
        // viaRelay ends at far, and far's Relay points at `left`, so the placement given for
        // viaRelay at x 120 places left's label q.
        context.getEdgeMap().set(far, new Relay(left));
        context.setNodeInfo(right, new NodeInfo(10, 0));
        context.setNodeInfo(left, new NodeInfo(20, 0));
        EdgeInfo p = label(20, (byte) 2, 0, true);
        EdgeInfo q = label(20, (byte) 2, 1, true);
        edgeLabels.set(right, new EdgeInfo[] {p});
        edgeLabels.set(left, new EdgeInfo[] {q});
        List leaves = List.of(new PortPlacement(viaRelay, new Point(120, 0)), new PortPlacement(right, new Point(150, 0)));
        layouter.layoutGroupSides(sink, context, null, leaves);
        // p: min(100 - 10, 150) = 90; q: max(160 + 20, 120) = 180 and, in a later partition,
        // stacks below p
        assertBoxes(new double[] {80, 55, 20, 10}, new double[] {170, 70, 20, 10});
        assertAt(p, -20, 5);
        assertAt(q, 70, 20);
    }

    @Test
    void incomingPlacementTakesTheLabelsRelayedAtThePredecessor() {
        Edge pred = node(0, 0, 30, 30);
        GraphEdge viaRelay = graph.createEdge(pred, group);
        GraphEdge relayed = graph.createEdge(node(0, 200, 30, 30), group);
        context.setGroupPlaced(group);
        context.getEdgeMap().set(pred, new Relay(relayed));
        context.setNodeInfo(viaRelay, new NodeInfo(0, 10));
        context.setNodeInfo(relayed, new NodeInfo(0, 10));
        EdgeInfo relayedLabel = label(20, (byte) 1, 0, true);
        edgeLabels.set(viaRelay, new EdgeInfo[] {label(20, (byte) 1, 0, true)});
        edgeLabels.set(relayed, new EdgeInfo[] {relayedLabel});
        // Only the relayed edge's label gets a box; the own label of viaRelay is not placed.
        layouter.layoutGroupSides(sink, context, List.of(new PortPlacement(viaRelay, new Point(120, 0))), null);
        // the source anchor x 15 lies left of the point, so x is max(160 + 10, 120)
        assertBoxes(new double[] {170, 85, 20, 10});
        assertAt(relayedLabel, 70, 35);
    }

    @Test
    void groupAndInsetBounds() {
        HashDataMap nodeLabels = new HashDataMap();
        EdgeInfo nodeLabel = new EdgeInfo(20, 10, new LabelParameters());
        nodeLabel.setPosition(-10, -5);
        nodeLabels.set(group, new EdgeInfo[] {nodeLabel});
        graph.addDataProvider(LayoutKeys.NODE_LABELS, nodeLabels);
        layouter.addGroupBounds(sink);
        layouter.addLabelBounds(sink);
        // The node label position is measured from the group's centre (130, 70): (-10, -5) gives a
        // box at (120, 65), and addGroupBounds adds no box of its own here.
        assertBoxes(new double[] {120, 65, 20, 10});
        HashDataMap insets = new HashDataMap();
        insets.set(group, new LabelInsets(5, 8, 5, 2));
        graph.addDataProvider(LayoutKeys.NODE_LABEL_INSETS, insets);
        layouter.addLabelBounds(sink);
        // The second call adds only the inset rectangle: x 100 - 5, y 50 - 8, width 60 + 5 + 5,
        // height 40 + 8 + 2.
        assertBoxes(new double[] {120, 65, 20, 10}, new double[] {95, 42, 70, 50});
    }
}

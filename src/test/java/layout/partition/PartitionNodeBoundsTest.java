/*
 * Tests PartitionNodeBounds.calculateBounds for node a in a graph with one edge to a group node at
 * x 100. Nodes default to 30x30, so the plain bounds run from 0 to 130 in x and 0 to 30 in y.
 * Adding label providers widens the bounds by a's node label and by the edge label turned through
 * the graph's PartitionOrientation. The group's own label at (500, 500) never enters the bounds.
 */
package layout.partition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.base.Edge;
import app.base.EdgeList;
import app.base.HashDataMap;
import app.layout.ports.EdgeInfo;
import app.layout.ports.LabelParameters;
import app.layout.ports.LayoutGraph;
import app.layout.ports.LayoutKeys;
import app.layout.ports.PartitionOrientation;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class PartitionNodeBoundsTest {
    private static EdgeInfo box(double x, double y, double w, double h) {
        EdgeInfo label = new EdgeInfo(w, h, new LabelParameters());
        label.setPosition(x, y);
        return label;
    }

    @Test
    void widensGraphBoundsByNodeAndTurnedEdgeLabels() {
        LayoutGraph graph = new LayoutGraph();
        Edge a = graph.createNode();
        Edge group = graph.createNode();
        graph.getNodeBox(group).setLocation(100, 0);
        graph.createEdge(a, group);
        // The group is passed in the set given to the constructor.
        PartitionNodeBounds provider = new PartitionNodeBounds(new PartitionLayoutHelper(), new LayoutContext(0, true, true), new HashSet(Set.of(group)));
        Rectangle2D plain = provider.calculateBounds(graph, a, new EdgeList());
        assertEquals(new Rectangle2D.Double(0, 0, 130, 30), plain);

        HashDataMap nodeLabels = new HashDataMap();
        nodeLabels.set(a, new EdgeInfo[] {box(-20, 5, 10, 10)});
        nodeLabels.set(group, new EdgeInfo[] {box(500, 500, 10, 10)});
        graph.addDataProvider(LayoutKeys.NODE_LABELS, nodeLabels);
        HashDataMap edgeLabels = new HashDataMap();
        edgeLabels.set(graph.getGraphEdgeArray()[0], new EdgeInfo[] {box(40, 50, 4, 6)});
        graph.addDataProvider(LayoutKeys.EDGE_LABELS, edgeLabels);
        HashDataMap orientation = new HashDataMap();
        // The orientation map is registered empty and filled with a new orientation before each
        // calculation.
        graph.addDataProvider("PARTITION_ORIENTATION_DPKEY", orientation);
        // unflipped 1: centre (42,53) goes to (-53,42), half sizes swapped: x -56..-50, y 40..44
        orientation.set(graph, new PartitionOrientation((byte) 1, 0));
        // The edge label's y 44 raises the height from 30 to 44, and its x -56 sets the left edge,
        // giving width 130 + 56 = 186.
        assertEquals(new Rectangle2D.Double(-56, 0, 186, 44), provider.calculateBounds(graph, a, new EdgeList()));
        // flipped 2 (mirror bit 4): centre goes to (42,-53): y -56..-50
        orientation.set(graph, new PartitionOrientation((byte) 2, 4));
        // The mirrored label now sets the top at -56, giving height 30 + 56 = 86, while a's node
        // label at x -20 sets the left edge.
        assertEquals(new Rectangle2D.Double(-20, -56, 150, 86), provider.calculateBounds(graph, a, new EdgeList()));
    }
}

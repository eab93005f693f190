/*
 * The port assigner OrthogonalEdgePlacer works with, and the run's abort flag. Port sides are
 * read from an edge's first segment (source point to first bend or target point), directions from
 * its last segment read backwards (target point to last bend or source point): the heading from
 * the edge's end back toward its source.
 * reservePorts splits an edge through one new node per label: the nodes sit on the first segment,
 * one after another from the source port on; piece i runs from label node i to the next (the last
 * to the edge's target), and one more piece, listed last, runs from the edge's source to the first
 * label node. The original edge stays in the graph, hidden, with its geometry.
 */
package layout.orthogonal.edge;

import app.base.Edge;
import app.base.GraphEdge;
import app.geom.Point;
import app.layout.ports.LabelPath;
import app.layout.ports.LayoutGraph;
import app.layout.stage.LayoutContext;
import app.layout.stage.LayoutStage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LayoutOptions {
    public static boolean aborted;

    private final LayoutContext context;
    /** Each inserted piece mapped to the edge it was split from. */
    private final Map originals = new HashMap();
    final Set placed = new HashSet();

    public LayoutOptions(LayoutContext context) {
        this.context = context;
    }

    private LayoutGraph graph() {
        return (LayoutGraph) context.getGraph();
    }

    public PortLocation getPortLocation(GraphEdge edge) {
        LayoutGraph graph = graph();
        LabelPath bends = graph.getLabelPath(edge);
        return heading(graph.getSourcePoint(edge), bends.size() > 0 ? bends.point(0) : graph.getTargetPoint(edge));
    }

    private static PortLocation heading(Point from, Point to) {
        double dx = to.getX() - from.getX();
        double dy = to.getY() - from.getY();
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? PortLocation.RIGHT : PortLocation.LEFT;
        }
        return dy < 0 ? PortLocation.TOP : PortLocation.BOTTOM;
    }

    public String getDirection(GraphEdge edge) {
        LayoutGraph graph = graph();
        LabelPath bends = graph.getLabelPath(edge);
        switch (heading(graph.getTargetPoint(edge), bends.size() > 0 ? bends.point(bends.size() - 1) : graph.getSourcePoint(edge))) {
            case TOP:
                return "^";
            case RIGHT:
                return ">";
            case BOTTOM:
                return "_";
            default:
                return "<";
        }
    }

    /**
     * The stages learn of the split before the label nodes are placed, so the sizes they give the
     * nodes decide the placement.
     */
    public void reservePorts(GraphEdge edge, int count) {
        LayoutGraph graph = graph();
        Edge[] labels = new Edge[count];
        GraphEdge[] pieces = new GraphEdge[count + 1];
        for (int i = 0; i < count; i++) {
            labels[i] = graph.createNode();
        }
        for (int i = 0; i < count; i++) {
            pieces[i] = graph.createEdge(labels[i], i + 1 < count ? labels[i + 1] : edge.target());
        }
        pieces[count] = graph.createEdge(edge.source(), labels[0]);
        for (int i = 0; i <= count; i++) {
            originals.put(pieces[i], edge);
        }
        graph.hideEdge(edge);
        for (Iterator stages = context.getStages().iterator(); stages.hasNext(); ) {
            ((LayoutStage) stages.next()).edgeSplit(edge, pieces);
        }
        PortLocation side = getPortLocation(edge);
        Point port = graph.getSourcePoint(edge);
        double along = 0;
        for (int i = 0; i < count; i++) {
            double width = graph.getWidth(labels[i]);
            double height = graph.getHeight(labels[i]);
            Point topLeft;
            if (side == PortLocation.RIGHT) {
                topLeft = new Point(port.x + along, port.y - height / 2);
                along += width;
            } else if (side == PortLocation.LEFT) {
                along += width;
                topLeft = new Point(port.x - along, port.y - height / 2);
            } else if (side == PortLocation.BOTTOM) {
                topLeft = new Point(port.x - width / 2, port.y + along);
                along += height;
            } else {
                along += height;
                topLeft = new Point(port.x - width / 2, port.y - along);
            }
            graph.setLocation(labels[i], topLeft);
        }
        graph.setSourcePoint(pieces[count], port);
        LabelPath bends = graph.getLabelPath(edge);
        for (int i = 0; i < bends.size(); i++) {
            graph.addTargetPoint(pieces[count - 1], bends.point(i));
        }
        graph.setTargetPoint(pieces[count - 1], graph.getTargetPoint(edge));
    }

    public boolean isInserted(GraphEdge edge) {
        return originals.containsKey(edge);
    }

    public GraphEdge getOriginal(GraphEdge edge) {
        return (GraphEdge) originals.get(edge);
    }

    public void markPlaced(Edge node) {
        placed.add(node);
    }
}

/*
 * A graph with geometry: each node has a live box, each edge a source and a target port kept
 * relative to its node's centre (so they move with the node) and a list of absolute bend
 * points. Points are read and written in absolute coordinates.
 */
package app.layout.ports;

import app.base.DataMap;
import app.base.Edge;
import app.base.Graph;
import app.base.GraphEdge;
import app.geom.EdgePath;
import app.geom.Offset;
import app.geom.Point;
import app.geom.Rect;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutGraph extends Graph {
    public static boolean tracing;

    private final Map boxes = new HashMap();
    private final Map sourcePorts = new HashMap();
    private final Map targetPorts = new HashMap();
    private final Map bends = new HashMap();

    public NodeBox getNodeBox(Edge node) {
        // A node first asked about gets a 30 by 30 box at the origin, so any read, even getX,
        // creates and keeps an entry.
        return (NodeBox) boxes.computeIfAbsent(node, n -> new NodeBox(0, 0, 30, 30));
    }

    public CellGeometry getCellGeometry(Edge node) {
        return getNodeBox(node);
    }

    public double getX(Edge node) {
        return getNodeBox(node).getX();
    }

    public double getY(Edge node) {
        return getNodeBox(node).getY();
    }

    public double getWidth(Edge node) {
        return getNodeBox(node).getWidth();
    }

    public double getHeight(Edge node) {
        return getNodeBox(node).getHeight();
    }

    public double getNodeHeight(Edge node) {
        return getHeight(node);
    }

    public Point getNodeCenter(Edge node) {
        NodeBox box = getNodeBox(node);
        // The centre is the top-left corner plus half the size: a box at (10, 20) sized 30 by 30
        // has centre (25, 35).
        return new Point(box.getX() + box.getWidth() / 2, box.getY() + box.getHeight() / 2);
    }

    public Rect getNodeRect(Edge node) {
        NodeBox box = getNodeBox(node);
        // A snapshot; changing the returned Rect does not move the node, unlike changing the
        // NodeBox.
        return new Rect(box.getX(), box.getY(), box.getWidth(), box.getHeight());
    }

    public void setLocation(Edge node, Point topLeft) {
        getNodeBox(node).setLocation(topLeft.getX(), topLeft.getY());
    }

    public void setSize(Edge node, Offset size) {
        getNodeBox(node).setSize(size.getWidth(), size.getHeight());
    }

    private Point port(Map ports, GraphEdge edge, Edge node) {
        // An edge with no stored port gets offset (0, 0), so its end sits at the node centre.
        Point offset = (Point) ports.getOrDefault(edge, new Point(0, 0));
        Point center = getNodeCenter(node);
        return new Point(center.getX() + offset.getX(), center.getY() + offset.getY());
    }

    /**
     * Stores the point minus the current centre: with centre (25, 35), point (40, 35) is kept as
     * (15, 0), and after the node moves right by 10 the port reads (50, 35). A later setSize also
     * moves the port, since it shifts the centre.
     */
    private void setPort(Map ports, GraphEdge edge, Edge node, Point point) {
        Point center = getNodeCenter(node);
        ports.put(edge, new Point(point.getX() - center.getX(), point.getY() - center.getY()));
    }

    public Point getSourcePoint(GraphEdge edge) {
        return port(sourcePorts, edge, edge.source());
    }

    public Point getStartPoint(GraphEdge edge) {
        return getSourcePoint(edge);
    }

    public Point getSourceAnchor(GraphEdge edge) {
        return getSourcePoint(edge);
    }

    public void setSourcePoint(GraphEdge edge, Point point) {
        setPort(sourcePorts, edge, edge.source(), point);
    }

    public Point getTargetPoint(GraphEdge edge) {
        return port(targetPorts, edge, edge.target());
    }

    public Point getEndPoint(GraphEdge edge) {
        return getTargetPoint(edge);
    }

    public Point getTargetAnchor(GraphEdge edge) {
        return getTargetPoint(edge);
    }

    public void setTargetPoint(GraphEdge edge, Point point) {
        setPort(targetPorts, edge, edge.target(), point);
    }

    /**
     * Created on first use and kept in the map, so the list handed to LabelPath is the stored one
     * and its setPoint writes through; bends are not relative to the nodes and stay put when a
     * node moves.
     */
    private List bendList(GraphEdge edge) {
        return (List) bends.computeIfAbsent(edge, e -> new ArrayList());
    }

    /** The edge's bends, live. */
    public LabelPath getLabelPath(GraphEdge edge) {
        return new LabelPath(bendList(edge));
    }

    /** Puts a bend first. */
    public void addSourcePoint(GraphEdge edge, Point point) {
        // Inserting at index 0 shifts every existing bend one place later.
        bendList(edge).add(0, point);
    }

    /** Puts a bend last. */
    public void addTargetPoint(GraphEdge edge, Point point) {
        bendList(edge).add(point);
    }

    public void clearBends(GraphEdge edge) {
        bendList(edge).clear();
    }

    /** The labels held under LayoutKeys.EDGE_LABELS for the edge, or null. */
    public EdgeInfo[] getEdgeLabels(Object edge) {
        // Looked up on every call, so a provider registered later is picked up.
        DataMap labels = getDataProvider(LayoutKeys.EDGE_LABELS);
        return labels == null ? null : (EdgeInfo[]) labels.get(edge);
    }

    /** The segments from the source point through the bends to the target point. */
    public EdgePath getPath(GraphEdge edge) {
        // Built fresh on each call, so it holds the bend count plus two points, and bends added
        // afterwards do not appear in it.
        List points = new ArrayList();
        points.add(getSourcePoint(edge));
        points.addAll(bendList(edge));
        points.add(getTargetPoint(edge));
        return new EdgePath(points);
    }
}

/*
 * Stand-in for the polyline router engine. It keeps the settings it is given and routes each edge
 * in scope orthogonally from its source point to its target point with at most one bend, on the
 * grid when one is set. Scope: 0 all edges, 2 edges marked true in the SELECTED_EDGES provider,
 * 4 edges at a node marked true in the SELECTED_NODES provider.
 */
package app.layout.ports.router.polyline;

import app.base.DataMap;
import app.base.GraphEdge;
import app.geom.Point;
import app.layout.ports.LayoutGraph;
import app.layout.ports.LayoutKeys;

/**
 * doLayout walks the graph's edge array, filters each edge through inScope, and route rewrites it:
 * both end points are rounded to the nearest grid line measured from the grid origin, old bends
 * are cleared, and a bend at the target's x and the source's y is added only when the ends differ
 * in both coordinates. Routing reads only the grid and scope; every other setting is just stored
 * and returned.
 */
public class RouterAlgorithm {
    private final EdgeSettings edgeSettings = new EdgeSettings();
    private Grid grid;
    private byte scope;
    private double minimalNodeToEdgeDistance = 10.0;
    private boolean considerNodeLabels;
    private boolean considerEdgeLabels;
    private boolean reroutingEnabled;
    private boolean polylineRoutingEnabled;
    private double preferredPolylineSegmentLength = 30.0;
    private long maximumDuration = Long.MAX_VALUE;

    public void doLayout(LayoutGraph graph) {
        GraphEdge[] edges = graph.getGraphEdgeArray();
        for (int i = 0; i < edges.length; i++) {
            if (inScope(graph, edges[i])) {
                route(graph, edges[i]);
            }
        }
    }

    private boolean inScope(LayoutGraph graph, GraphEdge edge) {
        if (scope == 2) {
            DataMap selected = graph.getDataProvider(LayoutKeys.SELECTED_EDGES);
            return selected != null && selected.getBool(edge);
        }
        if (scope == 4) {
            DataMap selected = graph.getDataProvider(LayoutKeys.SELECTED_NODES);
            return selected != null && (selected.getBool(edge.source()) || selected.getBool(edge.target()));
        }
        return true;
    }

    private void route(LayoutGraph graph, GraphEdge edge) {
        Point source = snap(graph.getSourcePoint(edge));
        Point target = snap(graph.getTargetPoint(edge));
        graph.setSourcePoint(edge, source);
        graph.setTargetPoint(edge, target);
        graph.clearBends(edge);
        if (source.getX() != target.getX() && source.getY() != target.getY()) {
            graph.addTargetPoint(edge, new Point(target.getX(), source.getY()));
        }
    }

    private Point snap(Point point) {
        if (grid == null) {
            return point;
        }
        double s = grid.getSpacing();
        return new Point(grid.getOriginX() + Math.round((point.getX() - grid.getOriginX()) / s) * s,
                grid.getOriginY() + Math.round((point.getY() - grid.getOriginY()) / s) * s);
    }

    public EdgeSettings getEdgeSettings() {
        return edgeSettings;
    }

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    public byte getScope() {
        return scope;
    }

    public void setScope(byte scope) {
        this.scope = scope;
    }

    public double getMinimalNodeToEdgeDistance() {
        return minimalNodeToEdgeDistance;
    }

    public void setMinimalNodeToEdgeDistance(double distance) {
        this.minimalNodeToEdgeDistance = distance;
    }

    public boolean isConsiderNodeLabels() {
        return considerNodeLabels;
    }

    public void setConsiderNodeLabels(boolean consider) {
        this.considerNodeLabels = consider;
    }

    public boolean isConsiderEdgeLabels() {
        return considerEdgeLabels;
    }

    public void setConsiderEdgeLabels(boolean consider) {
        this.considerEdgeLabels = consider;
    }

    public boolean isReroutingEnabled() {
        return reroutingEnabled;
    }

    public void setReroutingEnabled(boolean enabled) {
        this.reroutingEnabled = enabled;
    }

    public boolean isPolylineRoutingEnabled() {
        return polylineRoutingEnabled;
    }

    public void setPolylineRoutingEnabled(boolean enabled) {
        this.polylineRoutingEnabled = enabled;
    }

    public double getPreferredPolylineSegmentLength() {
        return preferredPolylineSegmentLength;
    }

    public void setPreferredPolylineSegmentLength(double length) {
        this.preferredPolylineSegmentLength = length;
    }

    public long getMaximumDuration() {
        return maximumDuration;
    }

    public void setMaximumDuration(long milliseconds) {
        this.maximumDuration = milliseconds;
    }
}

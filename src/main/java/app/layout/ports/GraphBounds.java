/*
 * The bounding rectangle of a layout graph's nodes, optionally widened by node labels, edge
 * labels and edge paths (source point, bends, target point).
 */
package app.layout.ports;

import app.base.DataMap;
import app.base.EdgeCursor;
import app.base.GraphEdge;
import app.base.NodeCursor;
import app.geom.Point;
import app.geom.Rect;

import java.awt.geom.Rectangle2D;

public final class GraphBounds {
    private GraphBounds() {
    }

    /** A fresh rectangle; empty at (0, 0) when there is nothing to bound. */
    public static Rectangle2D compute(LayoutGraph graph, EdgeCursor nodes, NodeCursor edges, boolean nodeLabels, boolean edgeLabels, boolean edgePaths) {
        // Stays null until the first box or point is added, so the first one becomes the start
        // rectangle instead of being merged with an empty one at the origin.
        Rectangle2D bounds = null;
        // Looked up once; when no node label provider is registered, node labels are skipped even
        // if nodeLabels is true.
        DataMap nodeLabelData = graph.getDataProvider(LayoutKeys.NODE_LABELS);
        // Both cursors are advanced to their end, so a caller that wants to walk them again must
        // reset them first.
        for (; nodes.ok(); nodes.next()) {
            bounds = add(bounds, graph.getNodeRect(nodes.current()));
            if (nodeLabels && nodeLabelData != null) {
                bounds = addLabels(bounds, (EdgeInfo[]) nodeLabelData.get(nodes.current()));
            }
        }
        for (; edges.ok(); edges.next()) {
            GraphEdge edge = edges.current();
            if (edgeLabels) {
                bounds = addLabels(bounds, graph.getEdgeLabels(edge));
            }
            if (edgePaths) {
                bounds = add(bounds, graph.getSourcePoint(edge));
                LabelPath path = graph.getLabelPath(edge);
                // Bends are absolute points taken in list order; an edge with no bends adds only
                // its two end points.
                for (int i = 0; i < path.size(); i++) {
                    bounds = add(bounds, path.point(i));
                }
                bounds = add(bounds, graph.getTargetPoint(edge));
            }
        }
        return bounds == null ? new Rectangle2D.Double() : bounds;
    }

    private static Rectangle2D addLabels(Rectangle2D bounds, EdgeInfo[] labels) {
        for (int i = 0; labels != null && i < labels.length; i++) {
            bounds = add(bounds, labels[i].getBounds().getRect());
        }
        return bounds;
    }

    private static Rectangle2D add(Rectangle2D bounds, Rect r) {
        Rectangle2D box = new Rectangle2D.Double(r.x, r.y, r.width, r.height);
        if (bounds == null) {
            return box;
        }
        bounds.add(box);
        return bounds;
    }

    /**
     * A point becomes a zero-size box, which still stretches the bounds to reach it: bounds (0, 0,
     * 10, 10) plus point (20, 5) gives (0, 0, 20, 10).
     */
    private static Rectangle2D add(Rectangle2D bounds, Point p) {
        return add(bounds, new Rect(p.x, p.y, 0, 0));
    }
}

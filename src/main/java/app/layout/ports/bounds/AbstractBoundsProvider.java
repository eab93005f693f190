/*
 * A provider of a graph's bounds for the layout framework; withBounds widens a rectangle by the
 * boxes of a node and of a list of nodes.
 */
package app.layout.ports.bounds;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.layout.ports.LayoutGraph;
import app.geom.Rect;

import java.awt.geom.Rectangle2D;

public abstract class AbstractBoundsProvider {
    public abstract Rectangle2D calculateBounds(LayoutGraph graph, Edge node, EdgeList list);

    /** Adds the box of node and of each node in list to rect (either may be null) and returns rect. */
    protected Rectangle2D withBounds(LayoutGraph graph, Edge node, EdgeList list, Rectangle2D rect) {
        if (node != null) {
            add(graph, node, rect);
        }
        if (list != null) {
            for (EdgeCursor nodes = list.cursor(); nodes.ok(); nodes.next()) {
                add(graph, nodes.current(), rect);
            }
        }
        return rect;
    }

    private static void add(LayoutGraph graph, Edge node, Rectangle2D rect) {
        Rect r = graph.getNodeRect(node);
        rect.add(new Rectangle2D.Double(r.x, r.y, r.width, r.height));
    }
}

/*
 * Gives the boxes a node takes up in an orthogonal drawing: its own box.
 */
package app.layout.orthogonal.routing;

import app.base.Edge;
import app.base.NodeListBuilder;
import app.layout.ports.LayoutGraph;

public class EdgeCalculator {
    public NodeListBuilder calculateBounds(LayoutGraph graph, Edge node) {
        NodeListBuilder boxes = new NodeListBuilder();
        boxes.add(graph.getNodeRect(node));
        return boxes;
    }
}

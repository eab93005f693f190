/*
 * The self-loop layout data: node data and edge end data per item, made on first request. It is
 * also the assigner that writes port assignments into the edge end data.
 */
package app.layout;

import app.base.Edge;
import app.base.GraphEdge;
import app.layout.ports.PortAssignment;
import java.util.HashMap;
import java.util.Map;

class LayoutDataProvider implements EdgeEndAssigner {
    private final Map nodeData = new HashMap();
    private final Map edgeData = new HashMap();

    NodeData getNodeData(Edge node) {
        return (NodeData) nodeData.computeIfAbsent(node, n -> new NodeData(0));
    }

    EdgeEndData getEdgeData(GraphEdge edge) {
        return (EdgeEndData) edgeData.computeIfAbsent(edge, e -> new EdgeEndData());
    }

    public void assign(GraphEdge edge, boolean sourceEnd, PortAssignment assignment) {
        if (sourceEnd) {
            getEdgeData(edge).setSource(assignment);
        } else {
            getEdgeData(edge).setTarget(assignment);
        }
    }
}

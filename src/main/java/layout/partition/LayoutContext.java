/*
 * Shared state of one partition labeling run: the label placer, which groups are placed, the
 * map from nodes to the Relay they stand for, the node info per edge, the spacing between
 * stacked labels and whether node and edge labels take part.
 */
package layout.partition;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.GraphEdge;
import app.base.HashDataMap;
import app.layout.ports.PortOrientationManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class LayoutContext {
    private final PortOrientationManager placer = new PortOrientationManager();
    private final Set placedGroups = new HashSet();
    private final EdgeMap edgeMap = new HashDataMap();
    private final Map nodeInfos = new HashMap();
    private final double spacing;
    private final boolean nodeLabels;
    private final boolean edgeLabels;

    LayoutContext(double spacing, boolean nodeLabels, boolean edgeLabels) {
        this.spacing = spacing;
        this.nodeLabels = nodeLabels;
        this.edgeLabels = edgeLabels;
    }

    PortOrientationManager getPlacer() {
        return placer;
    }

    void setGroupPlaced(Edge group) {
        placedGroups.add(group);
    }

    boolean isGroupPlaced(Edge group) {
        return placedGroups.contains(group);
    }

    /** Node to Relay (or anything else); live. */
    EdgeMap getEdgeMap() {
        return edgeMap;
    }

    void setNodeInfo(GraphEdge edge, NodeInfo info) {
        nodeInfos.put(edge, info);
    }

    NodeInfo getNodeInfo(GraphEdge edge) {
        return (NodeInfo) nodeInfos.get(edge);
    }

    double getSpacing() {
        return spacing;
    }

    boolean hasNodeLabels() {
        return nodeLabels;
    }

    boolean hasEdgeLabels() {
        return edgeLabels;
    }
}

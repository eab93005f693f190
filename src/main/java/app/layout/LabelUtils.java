/*
 * Label look-ups for the self-loop layout.
 */
package app.layout;

import app.base.GraphEdge;
import app.geom.EdgePath;
import app.layout.ports.EdgeInfo;
import app.layout.ports.LayoutGraph;

class LabelUtils {
    /** The loop's labels under LayoutKeys.EDGE_LABELS, or null. */
    EdgeInfo[] labelInfos(LayoutGraph graph, GraphEdge edge) {
        return graph.getEdgeLabels(edge);
    }

    /** True when the loop's source end is on the top or bottom side: its path leaves vertically. */
    boolean matchesPath(GraphEdge edge, EdgePath path, LayoutDataProvider data) {
        return path.segment(0).isVertical();
    }
}

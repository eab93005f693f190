/*
 * Answers, per node, its NodeData from the layout data.
 */
package app.layout;

import app.base.Edge;
import app.util.DataProviderAdapter;

class NodeDataProvider extends DataProviderAdapter {
    private final LayoutDataProvider data;

    NodeDataProvider(EdgeLabelLayouter layouter, LayoutDataProvider data) {
        this.data = data;
    }

    public Object get(Object node) {
        return data.getNodeData((Edge) node);
    }
}

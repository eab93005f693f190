/*
 * The data provider a layout module installs under LayoutKeys.SELECTED_NODES for one run: a node
 * is marked when the DataGraph has it selected, which puts the edges at it in scope.
 */
package app.layout.polyline;

import app.base.Edge;
import app.table.DataGraph;
import app.util.DataProviderAdapter;

public class SelectedNodeEdgesFilter extends DataProviderAdapter {
    private final DataGraph graph;

    /** The owner is the module that installs the filter; the answers come from the graph. */
    public SelectedNodeEdgesFilter(AbstractLayoutProvider owner, DataGraph graph) {
        this.graph = graph;
    }

    public boolean getBool(Object node) {
        return graph.isSelected((Edge) node);
    }
}

/*
 * The data provider a layout module installs under LayoutKeys.SELECTED_EDGES for one run: an
 * edge is marked when the DataGraph has it selected.
 */
package app.layout.polyline;

import app.base.GraphEdge;
import app.table.DataGraph;
import app.util.DataProviderAdapter;

public class SelectedEdgesFilter extends DataProviderAdapter {
    private final DataGraph graph;

    /** The owner is the module that installs the filter; the answers come from the graph. */
    public SelectedEdgesFilter(AbstractLayoutProvider owner, DataGraph graph) {
        this.graph = graph;
    }

    public boolean getBool(Object edge) {
        return graph.isSelected((GraphEdge) edge);
    }
}

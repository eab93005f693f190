/*
 * Answers, per self-loop, its resolved target port assignment.
 */
package app.layout;

import app.base.GraphEdge;
import app.layout.ports.LayoutGraph;
import app.util.DataProviderAdapter;

class EdgeDataProvider extends DataProviderAdapter {
    private final EdgeLabelLayouter layouter;
    private final LayoutGraph graph;
    private final LayoutDataProvider data;

    EdgeDataProvider(EdgeLabelLayouter layouter, LayoutGraph graph, LayoutDataProvider data) {
        this.layouter = layouter;
        this.graph = graph;
        this.data = data;
    }

    /**
     * Each request calls resolveSecondary afresh; BorderRouter turns the returned side code into a
     * side index, using top (0) for a zero or mixed code, where the source end falls back to
     * bottom.
     */
    public Object get(Object loop) {
        return layouter.resolveSecondary(graph, data, (GraphEdge) loop);
    }
}

/*
 * Answers, per self-loop, its resolved source port assignment.
 */
package app.layout;

import app.base.GraphEdge;
import app.layout.ports.LayoutGraph;
import app.util.DataProviderAdapter;

class EdgeBorderProvider extends DataProviderAdapter {
    private final EdgeLabelLayouter layouter;
    private final LayoutGraph graph;
    private final LayoutDataProvider data;

    EdgeBorderProvider(EdgeLabelLayouter layouter, LayoutGraph graph, LayoutDataProvider data) {
        this.layouter = layouter;
        this.graph = graph;
        this.data = data;
    }

    /**
     * Each request calls the layouter's resolvePrimary afresh with the graph and layout data fixed
     * at construction, so nothing is cached; a key that is not a GraphEdge fails the cast.
     */
    public Object get(Object loop) {
        return layouter.resolvePrimary(graph, data, (GraphEdge) loop);
    }
}

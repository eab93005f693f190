/*
 * The state a layout run shares with its stages: the graph, the stages added, the edges that
 * stay fixed and the nodes registered as layout items.
 */
package app.layout.stage;

import app.base.Edge;
import app.base.Graph;
import app.base.GraphEdge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LayoutContext {
    private final Graph graph;
    private final List stages = new ArrayList();
    private final Set fixedEdges = new HashSet();
    private final Set registered = new HashSet();

    public LayoutContext(Graph graph) {
        this.graph = graph;
    }

    public Graph getGraph() {
        return graph;
    }

    public void addStage(LayoutStage stage) {
        stages.add(stage);
    }

    public void removeStage(LayoutStage stage) {
        stages.remove(stage);
    }

    /** The stages in the order they were added; a copy. */
    public List getStages() {
        return new ArrayList(stages);
    }

    public void setFixed(GraphEdge edge) {
        fixedEdges.add(edge);
    }

    public boolean isFixed(GraphEdge edge) {
        return fixedEdges.contains(edge);
    }

    public void registerNode(Edge node) {
        registered.add(node);
    }

    public boolean isRegistered(Edge node) {
        return registered.contains(node);
    }
}

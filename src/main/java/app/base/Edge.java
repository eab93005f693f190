/*
 * A node of a Graph: its index and its in- and out-edges; hidden edges are left out.
 */
package app.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one node's index and the edges that leave and enter it. Graph.createEdge appends to
 * outEdges and inEdges directly, which is why those lists are package-visible. Each query filters
 * out hidden edges at call time, so hiding or showing an edge through Graph needs no update here.
 */
public class Edge {
    private final int index;
    final List outEdges = new ArrayList();
    final List inEdges = new ArrayList();

    Edge(int index) {
        this.index = index;
    }

    public int index() {
        return index;
    }

    /**
     * Builds a new list on every call, so degree and first-edge queries take time linear in the
     * node's edges; the stored lists still hold hidden edges.
     */
    private static List visible(List edges) {
        List result = new ArrayList();
        for (Object edge : edges) {
            if (!((GraphEdge) edge).hidden) {
                result.add(edge);
            }
        }
        return result;
    }

    private static GraphEdge firstOf(List edges) {
        return edges.isEmpty() ? null : (GraphEdge) edges.get(0);
    }

    public GraphEdge firstOutEdge() {
        return firstOf(visible(outEdges));
    }

    public GraphEdge firstInEdge() {
        return firstOf(visible(inEdges));
    }

    /**
     * Prefers a visible out-edge; a node with only in-edges answers its first in-edge, and a node
     * with no visible edges answers null.
     */
    public GraphEdge firstEdge() {
        GraphEdge out = firstOutEdge();
        return out != null ? out : firstInEdge();
    }

    public int getOutDegree() {
        return visible(outEdges).size();
    }

    public int getInDegree() {
        return visible(inEdges).size();
    }

    public int getDegree() {
        return getOutDegree() + getInDegree();
    }

    /** A cursor over the in-edges. */
    public NodeCursor getPredecessors() {
        return new EdgeList(visible(inEdges)).graphEdgeCursor();
    }

    /** A cursor over the out-edges. */
    public NodeCursor getSuccessors() {
        return new EdgeList(visible(outEdges)).graphEdgeCursor();
    }
}

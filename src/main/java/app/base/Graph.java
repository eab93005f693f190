/*
 * A directed graph: creates nodes (Edge) and edges (GraphEdge), hides and shows edges, and holds
 * data providers by key. Node and edge indices run 0..n-1 in creation order.
 */
package app.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the node and edge lists and a keyed table of data providers. Indices come from the list
 * size at creation, and this class never removes nodes or edges, so indices stay dense. Hiding
 * only flips a flag on the edge, and every edge query filters on that flag when it is called.
 * Several methods are alias names that forward to one another.
 */
public class Graph {
    private final List nodeList = new ArrayList();
    private final List edgeList = new ArrayList();
    private final Map providers = new HashMap();

    public Edge createNode() {
        Edge node = new Edge(nodeList.size());
        nodeList.add(node);
        return node;
    }

    /**
     * Registers the edge in the graph list and in both endpoint lists, so a self-loop is listed as
     * both an out-edge and an in-edge of its node and counts twice in getDegree.
     */
    public GraphEdge createEdge(Edge source, Edge target) {
        GraphEdge edge = new GraphEdge(source, target, edgeList.size());
        edgeList.add(edge);
        source.outEdges.add(edge);
        target.inEdges.add(edge);
        return edge;
    }

    public int nodeCount() {
        return nodeList.size();
    }

    /** The visible edges, in creation order. */
    public GraphEdge[] getGraphEdgeArray() {
        List visible = new ArrayList();
        for (Object edge : edgeList) {
            if (!((GraphEdge) edge).hidden) {
                visible.add(edge);
            }
        }
        // Returns a new array on each call; an edge hidden afterwards still appears in an array
        // taken earlier.
        return (GraphEdge[]) visible.toArray(new GraphEdge[0]);
    }

    /** A cursor over the nodes. */
    public EdgeCursor edgeCursor() {
        // EdgeCursor walks nodes, so this yields every node; hiding applies only to edges and
        // never skips a node.
        return new EdgeList(nodeList).cursor();
    }

    public EdgeCursor edges() {
        return edgeCursor();
    }

    /** A cursor over the visible edges. */
    public NodeCursor graphEdgeCursor() {
        // Walks a snapshot of the visible edges, so an edge hidden during the walk is still
        // visited.
        return new EdgeList(List.of(getGraphEdgeArray())).graphEdgeCursor();
    }

    public NodeCursor nodes() {
        return graphEdgeCursor();
    }

    public boolean isVisible(GraphEdge edge) {
        return !edge.hidden;
    }

    public void hideEdge(GraphEdge edge) {
        edge.hidden = true;
    }

    public void showEdge(GraphEdge edge) {
        edge.hidden = false;
    }

    public DataMap getDataProvider(Object key) {
        return (DataMap) providers.get(key);
    }

    public DataMap getDataMap(Object key) {
        return getDataProvider(key);
    }

    public DataMap getData(Object key) {
        return getDataProvider(key);
    }

    /**
     * A provider under an equal key replaces the earlier one, and getDataProvider answers null for
     * a key never added.
     */
    public void addDataProvider(Object key, DataMap provider) {
        providers.put(key, provider);
    }

    public void addDataMap(Object key, DataMap provider) {
        addDataProvider(key, provider);
    }

    public void addProvider(Object key, DataMap provider) {
        addDataProvider(key, provider);
    }

    public void removeDataProvider(Object key) {
        providers.remove(key);
    }

    public void removeDataMap(Object key) {
        removeDataProvider(key);
    }

    public void removeProvider(Object key) {
        removeDataProvider(key);
    }

    /**
     * Each call gives a new empty HashDataMap that holds no link back to this graph.
     */
    public EdgeMap createEdgeMap() {
        return new HashDataMap();
    }

    public ObjectMap createObjectMap() {
        return new HashDataMap();
    }

    /** The maps hold nothing the graph must release. */
    public void disposeEdgeMap(EdgeMap map) {
    }

    public void disposeObjectMap(ObjectMap map) {
    }
}

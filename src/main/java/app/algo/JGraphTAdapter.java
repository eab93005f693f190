/*
 * Turns a graph into an undirected JGraphT graph over the same node objects, one JGraphT edge for
 * each visible edge, so the algorithms here can hand on to JGraphT.
 */
package app.algo;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;
import app.base.GraphEdge;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.Pseudograph;

final class JGraphTAdapter {
    private JGraphTAdapter() {
    }

    static org.jgrapht.Graph<Edge, DefaultEdge> toUndirected(Graph graph) {
        org.jgrapht.Graph<Edge, DefaultEdge> result = new Pseudograph<>(DefaultEdge.class);
        for (EdgeCursor cursor = graph.edgeCursor(); cursor.ok(); cursor.next()) {
            result.addVertex(cursor.current());
        }
        GraphEdge[] edges = graph.getGraphEdgeArray();
        for (int i = 0; i < edges.length; i++) {
            result.addEdge(edges[i].source(), edges[i].target());
        }
        return result;
    }
}

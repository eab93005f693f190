/*
 * Splits a graph's nodes into partitions by Girvan-Newman edge-betweenness clustering (JGraphT).
 */
package app.algo;

import app.base.EdgeMap;
import app.base.Graph;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.jgrapht.alg.clustering.GirvanNewmanClustering;

public final class Partitioner {
    private Partitioner() {
    }

    /**
     * Asks for the minimum clusters, at most the maximum and never fewer than the graph has
     * components, and writes each node's partition index (an Integer from 0) into the map. Returns the number of
     * partitions. The flag and the tag are part of the callers' signature and are not read.
     */
    public static int assign(Graph graph, EdgeMap partitions, boolean flag, int minimum, int maximum, Object tag) {
        if (graph.nodeCount() == 0) {
            return 0;
        }
        int count = Math.max(ComponentFinder.findComponents(graph).length, Math.min(minimum, maximum));
        List clusters = new GirvanNewmanClustering(JGraphTAdapter.toUndirected(graph), count).getClustering().getClusters();
        for (int i = 0; i < clusters.size(); i++) {
            for (Iterator it = ((Set) clusters.get(i)).iterator(); it.hasNext(); ) {
                partitions.set(it.next(), Integer.valueOf(i));
            }
        }
        return clusters.size();
    }
}

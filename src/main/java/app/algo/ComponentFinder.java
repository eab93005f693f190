/*
 * Finds the connected components of a graph, ignoring edge direction, through JGraphT.
 */
package app.algo;

import app.base.EdgeList;
import app.base.Graph;
import java.util.List;
import java.util.Set;
import org.jgrapht.alg.connectivity.ConnectivityInspector;

public final class ComponentFinder {
    private ComponentFinder() {
    }

    /** One node list for each connected component. */
    public static EdgeList[] findComponents(Graph graph) {
        List sets = new ConnectivityInspector(JGraphTAdapter.toUndirected(graph)).connectedSets();
        EdgeList[] components = new EdgeList[sets.size()];
        for (int i = 0; i < components.length; i++) {
            components[i] = new EdgeList((Set) sets.get(i));
        }
        return components;
    }
}

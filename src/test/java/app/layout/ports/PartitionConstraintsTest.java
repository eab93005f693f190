/*
 * Tests PartitionConstraints.applyLayout, which writes a partition index for each node into an
 * EdgeMap. The graph is two triangles joined by the edge n2-n3, plus the lone node n6. The bounds
 * set with setMinPartitions and setMaxPartitions decide how many distinct indices appear.
 */
package app.layout.ports;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.EdgeMap;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class PartitionConstraintsTest {
    private final LayoutGraph graph = new LayoutGraph();
    private final Edge[] n = new Edge[7];

    /** Two triangles joined by one edge, and a lone node. */
    PartitionConstraintsTest() {
        for (int i = 0; i < n.length; i++) {
            n[i] = graph.createNode();
        }
        int[][] pairs = {{0, 1}, {1, 2}, {2, 0}, {3, 4}, {4, 5}, {5, 3}, {2, 3}};
        for (int[] p : pairs) {
            graph.createEdge(n[p[0]], n[p[1]]);
        }
    }

    /**
     * Runs a new PartitionConstraints with the given bounds and returns the filled map.
     */
    private EdgeMap partitions(int min, int max) {
        PartitionConstraints constraints = new PartitionConstraints();
        constraints.setMinPartitions(min);
        constraints.setMaxPartitions(max);
        EdgeMap map = graph.createEdgeMap();
        constraints.applyLayout(graph, map);
        return map;
    }

    /**
     * Collects the distinct indices over all seven nodes.
     */
    private Set indices(EdgeMap map) {
        Set indices = new HashSet();
        for (Edge node : n) {
            indices.add(map.get(node));
        }
        return indices;
    }

    @Test
    void writesAnIndexForEveryNodeWithinTheBounds() {
        // Bounds 0 and 1 give one index per connected component: the joined triangles share one,
        // and n6 gets the other.
        EdgeMap byComponent = partitions(0, 1);
        assertEquals(Set.of(0, 1), indices(byComponent));
        assertEquals(byComponent.get(n[0]), byComponent.get(n[5]));
        assertNotEquals(byComponent.get(n[0]), byComponent.get(n[6]));
        // Bounds 0 and 0 must finish within ten seconds and give the same indices as bounds 0 and
        // 1.
        EdgeMap none = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> partitions(0, 0));
        for (Edge node : n) {
            assertEquals(byComponent.get(node), none.get(node));
        }
        // Three partitions split the graph at the bridge n2-n3, keeping each triangle together and
        // n6 apart.
        EdgeMap three = partitions(3, 3);
        assertEquals(Set.of(0, 1, 2), indices(three));
        assertEquals(three.get(n[0]), three.get(n[2]));
        assertEquals(three.get(n[3]), three.get(n[5]));
        assertNotEquals(three.get(n[2]), three.get(n[3]));
        // A count above the seven nodes yields seven indices, one per node.
        assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6), indices(partitions(100, 100)));
    }

    @Test
    void settersRefuseNegativeCounts() {
        PartitionConstraints constraints = new PartitionConstraints();
        // Negative counts throw IllegalArgumentException, while 0 is accepted and read back.
        assertThrows(IllegalArgumentException.class, () -> constraints.setMinPartitions(-1));
        assertThrows(IllegalArgumentException.class, () -> constraints.setMaxPartitions(-1));
        constraints.setMinPartitions(0);
        assertEquals(0, constraints.getMinPartitions());
    }
}

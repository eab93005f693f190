/*
 * Works out the partition bounds from the graph's components and node count, then hands the
 * assignment to Partitioner.
 */
package app.layout.ports;

import app.algo.ComponentFinder;
import app.algo.Partitioner;
import app.base.EdgeMap;
import app.support.KeyDerivation;

/**
 * Assigns partitions to the layout graph within the configured minimum and maximum
 * partition counts; the maximum is raised by the number of components beyond the first.
 */
public class PartitionConstraints implements PartitionStage {
    /**
     * Defaults to 0, and the maximum to Integer.MAX_VALUE; both setters reject negatives but allow
     * 0.
     */
    int minPartitions;
    int maxPartitions = Integer.MAX_VALUE;
    private static final long SEED = KeyDerivation.of(908408391095335155L, -6284175228786754143L, null).derive(179067497957186L);

    @Override
    public void applyLayout(LayoutGraph graph, EdgeMap edgeMap) {
        int length = ComponentFinder.findComponents(graph).length;
        int maximum = this.maxPartitions;
        if (length > 1) {
            // Each component beyond the first adds one, so a maximum of 4 with 3 components allows
            // 6.
            maximum += length - 1;
            // overflow guard
            if (maximum <= 0) {
                maximum = this.maxPartitions;
            }
        }
        // The minimum is capped at the node count, so a minimum of 5 on a 3-node graph asks for 3.
        Partitioner.assign(graph, edgeMap, false, Math.min(this.minPartitions, graph.nodeCount()), maximum, null);
    }

    public int getMaxPartitions() {
        return this.maxPartitions;
    }

    public void setMaxPartitions(int i) {
        long derived = SEED ^ 0x64c8e44f6205L;
        if (i < 0) {
            throw new IllegalArgumentException(new StringBuffer().append("Negative maximum partition count: ").append(i).toString());
        }
        this.maxPartitions = i;
    }

    public int getMinPartitions() {
        return this.minPartitions;
    }

    public void setMinPartitions(int i) {
        long derived = SEED ^ 0x7846d377e711L;
        if (i < 0) {
            throw new IllegalArgumentException(new StringBuffer().append("Negative minimum partition count: ").append(i).toString());
        }
        this.minPartitions = i;
    }
}

/*
 * A stage that assigns a partition to each node of a layout graph, writing it into a node map.
 */
package app.layout.ports;

import app.base.EdgeMap;

public interface PartitionStage {
    void applyLayout(LayoutGraph graph, EdgeMap partitions);
}

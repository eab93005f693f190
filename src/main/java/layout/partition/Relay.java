/*
 * Marks a node that stands for one edge: its labels are the relayed edge's labels.
 */
package layout.partition;

import app.base.GraphEdge;

class Relay {
    private final GraphEdge edge;

    Relay(GraphEdge edge) {
        this.edge = edge;
    }

    GraphEdge getEdge() {
        return edge;
    }
}

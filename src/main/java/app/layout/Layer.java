/*
 * One layer of a layered drawing: its nodes in order.
 */
package app.layout;

import app.base.EdgeList;
import java.util.Collection;

class Layer {
    private final EdgeList nodes;

    Layer(Collection nodes) {
        this.nodes = new EdgeList(nodes);
    }

    EdgeList getEdges() {
        return nodes;
    }
}

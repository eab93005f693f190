/*
 * A list of graph items: cursor() walks it as nodes, graphEdgeCursor() as edges.
 */
package app.base;

import java.util.Collection;

public class EdgeList extends NodeListBuilder {
    public EdgeList() {
    }

    public EdgeList(Collection items) {
        super(items);
    }

    public EdgeCursor cursor() {
        return new EdgeCursor(firstCell());
    }

    public NodeCursor graphEdgeCursor() {
        return new NodeCursor(firstCell());
    }
}

/*
 * A layout graph with a selection of nodes and edges, as the layout modules receive it.
 */
package app.table;

import app.base.Edge;
import app.base.GraphEdge;
import app.layout.ports.LayoutGraph;
import java.util.HashSet;
import java.util.Set;

public class DataGraph extends LayoutGraph {
    /**
     * Nodes and edges share one set, and an item is selected exactly while it is in it.
     */
    private final Set selection = new HashSet();

    /**
     * Selecting an item twice, or deselecting one that is not selected, changes nothing, because
     * the set holds each item once.
     */
    private void select(Object item, boolean selected) {
        if (selected) {
            selection.add(item);
        } else {
            selection.remove(item);
        }
    }

    public void setSelected(Edge node, boolean selected) {
        select(node, selected);
    }

    public void setSelected(GraphEdge edge, boolean selected) {
        select(edge, selected);
    }

    /**
     * Anything never selected, null included, reads false.
     */
    public boolean isSelected(Edge node) {
        return selection.contains(node);
    }

    public boolean isSelected(GraphEdge edge) {
        return selection.contains(edge);
    }
}

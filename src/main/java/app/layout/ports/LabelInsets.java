/*
 * Margins around a node, one per side.
 */
package app.layout.ports;

import app.base.DataMap;
import app.base.Edge;
import app.base.Graph;

public class LabelInsets {
    public double left;
    public double top;
    public double right;
    public double bottom;

    public LabelInsets(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The insets registered under LayoutKeys.NODE_LABEL_INSETS for the node, or null. */
    public static LabelInsets forNode(Graph graph, Edge node) {
        DataMap insets = graph.getDataProvider(LayoutKeys.NODE_LABEL_INSETS);
        return insets == null ? null : (LabelInsets) insets.get(node);
    }
}

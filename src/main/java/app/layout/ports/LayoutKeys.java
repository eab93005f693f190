/*
 * Keys of the data providers the layout parts share.
 */
package app.layout.ports;

public final class LayoutKeys {
    /** Per edge, its labels as EdgeInfo[]. */
    public static final Object EDGE_LABELS = "app.layout.ports.LayoutKeys.EDGE_LABELS";
    public static final Object EDGE_LABEL_INFO = EDGE_LABELS;
    /** Per node, its labels as EdgeInfo[]. */
    public static final Object NODE_LABELS = "app.layout.ports.LayoutKeys.NODE_LABELS";
    /** Per edge, whether it is selected (the router's "selected edges" scope). */
    public static final Object SELECTED_EDGES = "app.layout.ports.LayoutKeys.SELECTED_EDGES";
    /** Per node, whether it is selected (the router's "edges at selected nodes" scope). */
    public static final Object SELECTED_NODES = "app.layout.ports.LayoutKeys.SELECTED_NODES";
    /** Per node, its LabelInsets. */
    public static final Object NODE_LABEL_INSETS = "app.layout.ports.LayoutKeys.NODE_LABEL_INSETS";
    /** Per node, true when the self-loops at that node are to be hidden. */
    public static final Object HIDDEN = "app.layout.ports.LayoutKeys.HIDDEN";

    private LayoutKeys() {
    }
}

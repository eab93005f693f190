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

    private LayoutKeys() {
    }

    /** Per node, true when the self-loops at that node are to be hidden. */
    public static final Object HIDDEN = "app.layout.ports.LayoutKeys.HIDDEN";
}

/*
 * Answers, for any node, the self-loop cell size (width and height) as an Offset.
 */
package app.layout;

import app.geom.Offset;
import app.util.DataProviderAdapter;

class LabelSizeProvider extends DataProviderAdapter {
    private final EdgeLabelLayouter layouter;

    LabelSizeProvider(EdgeLabelLayouter layouter, LayoutDataProvider data) {
        this.layouter = layouter;
    }

    public Object get(Object node) {
        return new Offset(EdgeLabelLayouter.cellWidthOf(layouter), EdgeLabelLayouter.cellHeightOf(layouter));
    }
}

/*
 * Answers, per label (EdgeInfo), the Rect bounding its box: its size and place.
 */
package app.layout;

import app.layout.ports.EdgeInfo;
import app.util.DataProviderAdapter;

class LabelBoundsProvider extends DataProviderAdapter {
    LabelBoundsProvider(EdgeLabelLayouter layouter, LayoutDataProvider data) {
    }

    public Object get(Object label) {
        return ((EdgeInfo) label).getLayout().getRect();
    }
}

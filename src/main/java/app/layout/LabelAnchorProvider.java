/*
 * Answers, per label (EdgeInfo), the anchor Point of its box.
 */
package app.layout;

import app.layout.ports.EdgeInfo;
import app.util.DataProviderAdapter;

class LabelAnchorProvider extends DataProviderAdapter {
    LabelAnchorProvider(EdgeLabelLayouter layouter, LayoutDataProvider data) {
    }

    public Object get(Object label) {
        return ((EdgeInfo) label).getLayout().getAnchor();
    }
}

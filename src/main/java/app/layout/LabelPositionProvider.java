/*
 * Answers, per label (EdgeInfo), the top-left Point of its box.
 */
package app.layout;

import app.geom.Point;
import app.layout.ports.EdgeInfo;
import app.util.DataProviderAdapter;

class LabelPositionProvider extends DataProviderAdapter {
    LabelPositionProvider(EdgeLabelLayouter layouter, LayoutDataProvider data) {
    }

    public Object get(Object label) {
        EdgeInfo info = (EdgeInfo) label;
        return new Point(info.getX(), info.getY());
    }
}

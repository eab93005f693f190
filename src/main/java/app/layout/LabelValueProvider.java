/*
 * Answers, per label (EdgeInfo), its LabelParameters.
 */
package app.layout;

import app.layout.ports.EdgeInfo;
import app.util.DataProviderAdapter;

class LabelValueProvider extends DataProviderAdapter {
    LabelValueProvider(EdgeLabelLayouter layouter, LayoutDataProvider data) {
    }

    /**
     * Returns the label's stored parameters object itself, as getParameters does; a key that is
     * not an EdgeInfo fails the cast.
     */
    public Object get(Object label) {
        return ((EdgeInfo) label).getLabelParameters();
    }
}

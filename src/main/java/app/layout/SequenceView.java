/*
 * The layers of a layered drawing, in order.
 */
package app.layout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class SequenceView {
    private final List layers = new ArrayList();

    /** Each element is the collection of one layer's nodes. */
    SequenceView(List layerNodes) {
        for (Object nodes : layerNodes) {
            layers.add(new Layer((Collection) nodes));
        }
    }

    int size() {
        return layers.size();
    }

    Layer get(int index) {
        return (Layer) layers.get(index);
    }
}

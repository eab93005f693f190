/*
 * Orders labels (EdgeInfo) by their partition, so each partition's labels stack together.
 */
package layout.partition;

import app.layout.ports.EdgeInfo;
import app.util.Lists;

import java.util.Comparator;

class EdgeEndData implements Comparator {
    /** The tag is not used. */
    EdgeEndData(Object tag) {
    }

    public int compare(Object a, Object b) {
        return Lists.compare(((EdgeInfo) a).getLabelParams().getPartition(), ((EdgeInfo) b).getLabelParams().getPartition());
    }
}

/*
 * Orders layout items (nodes) by the position each has in a map, ascending or reversed.
 */
package layout.orthogonal.edge;

import app.base.EdgeMap;
import app.util.Lists;

import java.util.Comparator;

public class EdgeComparator implements Comparator {
    private final EdgeMap positions;
    private final boolean reversed;

    public EdgeComparator(EdgeMap positions, boolean reversed) {
        this.positions = positions;
        this.reversed = reversed;
    }

    public int compare(Object a, Object b) {
        int order = Lists.compare(((Double) positions.get(a)).doubleValue(), ((Double) positions.get(b)).doubleValue());
        return reversed ? -order : order;
    }
}

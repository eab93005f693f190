/*
 * Orders an edge's labels along it: source labels first, then centred ones, then target ones.
 */
package layout.orthogonal.edge;

import app.layout.ports.EdgeInfo;
import app.layout.ports.LabelParameters;
import app.util.Lists;

import java.util.Comparator;

public class ListComparator implements Comparator {
    private static int rank(Object label) {
        LabelParameters parameters = ((EdgeInfo) label).getParameters();
        return parameters.isAtSource() ? 0 : parameters.isCentered() ? 1 : 2;
    }

    public int compare(Object a, Object b) {
        return Lists.compare(rank(a), rank(b));
    }
}

/*
 * Checks that IndexComparator orders nodes by the array entry that each node's position selects,
 * with a, b and c created in that order.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.Graph;
import org.junit.jupiter.api.Test;

class IndexComparatorTest {
    @Test
    void ordersByRankWithNegativeEntriesDecoded() {
        Graph graph = new Graph();
        Edge a = graph.createNode();
        Edge b = graph.createNode();
        Edge c = graph.createNode();
        // a, b and c read 2, -3 and 0. The test expects -3 to rank equal to 2, and 0 to come
        // before 2.
        IndexComparator comparator = new IndexComparator(new int[] {2, -3, 0});
        assertEquals(0, comparator.compare(a, b));
        assertTrue(comparator.compare(c, a) < 0);
        assertTrue(comparator.compare(b, c) > 0);
    }
}

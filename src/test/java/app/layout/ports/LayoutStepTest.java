/*
 * Tests that LayoutStep.relayout runs its CoreLayouter store in mode 2 with spacing 0 on a row
 * map. The rows are registered under a key only for the call, and any provider that held that key
 * before is put back afterwards.
 */
package app.layout.ports;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.HashDataMap;
import app.layout.core.CoreLayouter;
import org.junit.jupiter.api.Test;

class LayoutStepTest {
    @Test
    void relayoutRunsModeTwoOnTheReplacementUnderAFreshKeyForTheCallOnly() {
        LayoutGraph graph = new LayoutGraph();
        Edge a = graph.createNode();
        Edge b = graph.createNode();
        Edge c = graph.createNode();
        HashDataMap rows = new HashDataMap();
        rows.set(a, 1);
        rows.set(c, 1);

        LayoutStep step = new LayoutStep();
        // b has no row entry while a and c share row 1. The run puts b at y 0, a at y 30, and c
        // beside a at x 30.
        step.relayout(graph, new HashDataMap(), rows);
        CoreLayouter store = step.getStore();
        assertEquals(2, store.getMode());
        assertEquals(0.0, store.getSpacing());
        // The key's provider is gone after the call, and newKey yields a key different from the
        // one used.
        assertNull(graph.getDataProvider(store.getKey()));
        assertEquals(0.0, graph.getY(b));
        assertEquals(30.0, graph.getY(a));
        assertEquals(30.0, graph.getX(c));
        assertNotEquals(store.getKey(), step.newKey());

        // This store's createKey returns the fixed key rows, which collides with the provider
        // registered below.
        step.setStore(new CoreLayouter() {
            public Object createKey() {
                return "rows";
            }
        });
        HashDataMap earlier = new HashDataMap();
        graph.addDataProvider("rows", earlier);
        rows.set(b, 2);
        // After the call the earlier provider is back under rows, and b, now in row 2, lies below
        // a.
        step.relayout(graph, earlier, rows);
        assertSame(earlier, graph.getDataProvider("rows"));
        assertTrue(graph.getY(b) > graph.getY(a));
    }
}

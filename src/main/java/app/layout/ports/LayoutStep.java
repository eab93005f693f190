/*
 * Runs the held core layouter in mode 2, with spacing preset to 0, and feeds it a replacement data
 * map under a fresh key.
 */
package app.layout.ports;

import app.base.DataMap;
import app.layout.core.CoreLayouter;

public class LayoutStep implements LayoutStrategy {
    CoreLayouter store = new CoreLayouter();

    public LayoutStep() {
        this.store.setSpacing(0.0);
    }

    public CoreLayouter getStore() {
        return this.store;
    }

    public void setStore(CoreLayouter store) {
        this.store = store;
    }

    public Object newKey() {
        return this.store.createKey();
    }

    public void discard(Object obj) {
        this.store.setKey(obj);
    }

    /**
     * The replacement is registered only for the doLayout call; any provider the graph held under
     * that key beforehand is put back afterwards.
     */
    public void relayout(LayoutGraph graph, DataMap dataMap, DataMap replacement) {
        Object key = newKey();
        DataMap previous = graph.getDataProvider(key);
        graph.addDataProvider(key, replacement);
        this.store.setKey(key);
        this.store.setMode((byte) 2);
        this.store.doLayout(graph);
        graph.removeDataProvider(key);
        if (previous != null) {
            graph.addDataProvider(key, previous);
        }
    }
}

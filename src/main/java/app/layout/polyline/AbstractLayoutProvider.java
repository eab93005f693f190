/*
 * The base of a configurable layout module: its name, its buffered-mode flag, its options (made
 * once by createLayoutOptions) and the graph it lays out. doLayout sets the graph and runs
 * performLayout, which launches a layouter on that graph.
 */
package app.layout.polyline;

import app.layout.ports.router.polyline.RouterAlgorithm;
import app.option.OptionSet;
import app.table.DataGraph;

public abstract class AbstractLayoutProvider {
    private final String name;
    private boolean bufferedMode;
    private OptionSet options;
    private DataGraph graph;

    protected AbstractLayoutProvider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isBufferedMode() {
        return bufferedMode;
    }

    public void setBufferedMode(boolean bufferedMode) {
        this.bufferedMode = bufferedMode;
    }

    public OptionSet getOptions() {
        if (options == null) {
            options = createLayoutOptions();
        }
        return options;
    }

    public DataGraph getGraph() {
        return graph;
    }

    public void doLayout(DataGraph graph) {
        this.graph = graph;
        performLayout();
    }

    protected void launchLayouter(RouterAlgorithm layouter) {
        layouter.doLayout(graph);
    }

    protected abstract OptionSet createLayoutOptions();

    protected abstract void performLayout();
}

/*
 * Holds a mapping from keys to other objects and a flag map; OverrideBoolMap reads both.
 */
package app.layout.ports;

import app.base.DataMap;

public class MappedGraph {
    private final DataMap mapping;
    private final DataMap flags;

    public MappedGraph(DataMap mapping, DataMap flags) {
        this.mapping = mapping;
        this.flags = flags;
    }

    static DataMap mappingOf(MappedGraph graph) {
        return graph.mapping;
    }

    static DataMap flagsOf(MappedGraph graph) {
        return graph.flags;
    }
}

/*
 * Answers boolean lookups through the owner's mapping and flag maps.
 */
package app.layout.ports;

import app.util.DataProviderAdapter;

/**
 * Reads the flag of the object a key is mapped to, or of the key itself when it has no
 * mapping.
 */
class OverrideBoolMap extends DataProviderAdapter {
    private final MappedGraph owner;

    OverrideBoolMap(MappedGraph owner) {
        this.owner = owner;
    }

    @Override
    public boolean getBool(Object obj) {
        Object mapped = MappedGraph.mappingOf(this.owner).get(obj);
        // A null from the mapping, whether the key is absent or mapped to null, falls back to the
        // key's own flag.
        return mapped != null ? MappedGraph.flagsOf(this.owner).getBool(mapped) : MappedGraph.flagsOf(this.owner).getBool(obj);
    }
}

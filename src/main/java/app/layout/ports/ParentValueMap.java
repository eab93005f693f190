/*
 * Resolves each key through the owner's parent map.
 */
package app.layout.ports;

import app.util.DataProviderAdapter;

/**
 * Maps each key through the owner's parent map, falling back to the key itself when the
 * map is missing or has no entry for it.
 */
class ParentValueMap extends DataProviderAdapter {
    private final HierarchyView owner;

    ParentValueMap(HierarchyView owner) {
        this.owner = owner;
    }

    @Override
    public Object get(Object obj) {
        // The parent map is fetched afresh on each access. A missing map or a null entry returns
        // the key itself, so a key with no parent maps to itself.
        return (HierarchyView.parentMap(this.owner) == null || HierarchyView.parentMap(this.owner).get(obj) == null) ? obj : HierarchyView.parentMap(this.owner).get(obj);
    }
}

/*
 * Holds a child-to-parent map, which may be null; ParentValueMap reads it.
 */
package app.layout.ports;

import app.base.DataMap;

public class HierarchyView {
    private final DataMap parents;

    public HierarchyView(DataMap parents) {
        this.parents = parents;
    }

    static DataMap parentMap(HierarchyView view) {
        return view.parents;
    }
}

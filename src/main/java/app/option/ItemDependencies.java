/*
 * Enable dependencies between the items of an option set: a target item is enabled only while
 * its source item holds a given value.
 */
package app.option;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ItemDependencies {
    private final List sources = new ArrayList();
    private final List values = new ArrayList();
    private final List targets = new ArrayList();

    public ItemDependencies(OptionSet options) {
    }

    public void addEnableDependency(OptionItem source, Object value, OptionItem target) {
        sources.add(source);
        values.add(value);
        targets.add(target);
        source.addDependencies(this);
        update();
    }

    void update() {
        for (int i = 0; i < targets.size(); i++) {
            Object current = ((OptionItem) sources.get(i)).getValue();
            ((OptionItem) targets.get(i)).setEnabled(Objects.equals(current, values.get(i)));
        }
    }
}

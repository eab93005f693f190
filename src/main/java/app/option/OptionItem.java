/*
 * One named option: its value, whether it may be edited, and the dependencies to update when the
 * value changes.
 */
package app.option;

import java.util.ArrayList;
import java.util.List;

public class OptionItem {
    private final String name;
    private Object value;
    private boolean enabled = true;
    private final List dependencies = new ArrayList();

    public OptionItem(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        for (Object dependency : dependencies) {
            ((ItemDependencies) dependency).update();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    void addDependencies(ItemDependencies dependency) {
        dependencies.add(dependency);
    }
}

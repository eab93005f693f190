/*
 * A titled group of option items, for display; the items stay in their option set.
 */
package app.option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemGroup {
    private final Map attributes = new HashMap();
    private final List items = new ArrayList();

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public OptionItem add(OptionItem item) {
        items.add(item);
        return item;
    }

    public List getItems() {
        return items;
    }
}

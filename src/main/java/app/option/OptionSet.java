/*
 * A named set of options in sections: choice, double, boolean and int items, read and set by name.
 * A choice item holds the chosen string.
 */
package app.option;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OptionSet {
    private final String name;
    /**
     * Items by name in insertion order; adding a name again replaces the map entry, while the
     * earlier item stays in its section list.
     */
    private final Map items = new LinkedHashMap();
    private final Map sections = new LinkedHashMap();
    /**
     * The list that add appends to; the constructor opens a first section, so it is never null.
     */
    private List section;

    public OptionSet(String name) {
        this.name = name;
        startSection("");
    }

    public String getName() {
        return name;
    }

    /**
     * A title seen before reopens its existing list, so later items are appended after the earlier
     * ones.
     */
    public void startSection(String title) {
        section = (List) sections.computeIfAbsent(title, t -> new ArrayList());
    }

    /** The items added under the section's title, in order. */
    public List getSection(String title) {
        // Returns the live list, or null for a title never started.
        return (List) sections.get(title);
    }

    private OptionItem add(String key, Object value) {
        OptionItem item = new OptionItem(key, value);
        items.put(key, item);
        section.add(item);
        return item;
    }

    /**
     * Stores the chosen string itself, not its index: choices {"a", "b"} with selected 1 stores
     * "b"; an index out of range throws ArrayIndexOutOfBoundsException.
     */
    public OptionItem addChoice(String key, String[] choices, int selected) {
        return add(key, choices[selected]);
    }

    public OptionItem addDouble(String key, double value) {
        return add(key, Double.valueOf(value));
    }

    public OptionItem addBoolean(String key, boolean value) {
        return add(key, Boolean.valueOf(value));
    }

    public OptionItem addInt(String key, int value) {
        return add(key, Integer.valueOf(value));
    }

    /**
     * Returns null for an unknown key, so set and the getters then throw NullPointerException.
     */
    public OptionItem getItem(String key) {
        return (OptionItem) items.get(key);
    }

    /**
     * Goes through setValue, so the item's dependencies are re-evaluated.
     */
    public void set(String key, Object value) {
        getItem(key).setValue(value);
    }

    public String getString(String key) {
        return (String) getItem(key).getValue();
    }

    /**
     * Any Number is accepted, so an int item's 3 reads as 3.0 here, and getInt truncates a double
     * 2.7 to 2; a value of another type throws ClassCastException.
     */
    public double getDouble(String key) {
        return ((Number) getItem(key).getValue()).doubleValue();
    }

    public boolean getBoolean(String key) {
        return ((Boolean) getItem(key).getValue()).booleanValue();
    }

    public int getInt(String key) {
        return ((Number) getItem(key).getValue()).intValue();
    }
}

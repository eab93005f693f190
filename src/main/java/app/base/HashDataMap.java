/*
 * The one HashMap-backed map behind EdgeMap, ObjectMap and BooleanMap; a missing flag reads as
 * false.
 */
package app.base;

import java.util.HashMap;
import java.util.Map;

public class HashDataMap implements EdgeMap, ObjectMap, BooleanMap {
    private final Map values = new HashMap();

    public Object get(Object key) {
        return values.get(key);
    }

    public boolean getBool(Object key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void set(Object key, Object value) {
        values.put(key, value);
    }

    public void setBool(Object key, boolean value) {
        values.put(key, value);
    }
}

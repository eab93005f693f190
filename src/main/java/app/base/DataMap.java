/*
 * A read-only data provider: answers a value or a flag for a key.
 */
package app.base;

public interface DataMap {
    Object get(Object key);

    boolean getBool(Object key);
}

/*
 * A writable map keyed by any graph item, usually edges.
 */
package app.base;

public interface ObjectMap extends DataMap {
    void set(Object key, Object value);
}

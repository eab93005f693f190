/*
 * A writable map keyed by nodes.
 */
package app.base;

public interface EdgeMap extends DataMap {
    void set(Object key, Object value);
}

/*
 * A writable map of flags.
 */
package app.base;

public interface BooleanMap extends DataMap {
    void setBool(Object key, boolean value);
}

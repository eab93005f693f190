/*
 * The base of read-only data providers: each method throws until a subclass overrides it.
 */
package app.util;

import app.base.DataMap;

public abstract class DataProviderAdapter implements DataMap {
    public Object get(Object key) {
        throw new UnsupportedOperationException();
    }

    public boolean getBool(Object key) {
        throw new UnsupportedOperationException();
    }
}

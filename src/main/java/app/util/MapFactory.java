/*
 * Makes free-standing maps not tied to a graph.
 */
package app.util;

import app.base.BooleanMap;
import app.base.EdgeMap;
import app.base.HashDataMap;

public final class MapFactory {
    private MapFactory() {
    }

    public static BooleanMap createBooleanMap() {
        return new HashDataMap();
    }

    public static EdgeMap createEdgeMap() {
        return new HashDataMap();
    }
}

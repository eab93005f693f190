/*
 * Lays a graph out again with a replacement data map standing in for the given one.
 */
package app.layout.ports;

import app.base.DataMap;

public interface LayoutStrategy {
    void relayout(LayoutGraph graph, DataMap dataMap, DataMap replacement);
}

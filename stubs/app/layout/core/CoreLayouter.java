/*
 * Stand-in for the core layouter: it places the nodes in rows by the int each node has in the data
 * provider under its key (no value is row 0), rows and neighbours spaced by its spacing; the mode
 * and the key are kept as set.
 */
package app.layout.core;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeCursor;
import app.layout.ports.LayoutGraph;
import app.layout.ports.NodeBox;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CoreLayouter {
    private double spacing = 10;
    private byte mode;
    private Object key;

    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double spacing) {
        this.spacing = spacing;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public Object createKey() {
        return new Object();
    }

    public void doLayout(LayoutGraph graph) {
        DataMap rowOf = graph.getDataProvider(key);
        Map rows = new TreeMap();
        for (EdgeCursor cursor = graph.edgeCursor(); cursor.ok(); cursor.next()) {
            Object value = rowOf == null ? null : rowOf.get(cursor.current());
            Integer row = value == null ? Integer.valueOf(0) : (Integer) value;
            ((List) rows.computeIfAbsent(row, r -> new ArrayList())).add(cursor.current());
        }
        double y = 0;
        for (Object row : rows.values()) {
            double x = 0;
            double height = 0;
            for (Object node : (List) row) {
                NodeBox box = graph.getNodeBox((Edge) node);
                box.setLocation(x, y);
                x += box.getWidth() + spacing;
                height = Math.max(height, box.getHeight());
            }
            y += height + spacing;
        }
    }
}

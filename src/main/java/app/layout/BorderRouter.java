/*
 * Routes the self-loops of one node, with the node wherever its box is: each loop leaves its
 * source end perpendicular to that side, runs round the node's corners clockwise at a fixed
 * distance and enters its target end perpendicular to that side. The distance is the cell height
 * times the loop's nesting: one more than the deepest level already taken on the sides it passes,
 * where a loop with labels also takes the levels its widest label band needs.
 */
package app.layout;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeListCursor;
import app.base.GraphEdge;
import app.geom.BorderLine;
import app.geom.Point;
import app.geom.Rect;
import app.layout.ports.CellGeometry;
import app.layout.ports.EdgeInfo;
import app.layout.ports.LayoutGraph;
import app.layout.ports.PortAssignment;

class BorderRouter {
    static final Object NODE_DATA = "app.layout.BorderRouter.NODE_DATA";
    static final Object NODE_SIZE = "app.layout.BorderRouter.NODE_SIZE";
    static final Object LABEL_VALUE = "app.layout.BorderRouter.LABEL_VALUE";
    static final Object LABEL_POSITION = "app.layout.BorderRouter.LABEL_POSITION";
    static final Object LABEL_ANCHOR = "app.layout.BorderRouter.LABEL_ANCHOR";
    static final Object LABEL_BOUNDS = "app.layout.BorderRouter.LABEL_BOUNDS";

    private final double cellWidth;
    private final double cellHeight;
    private LayoutDataProvider layoutData;
    private byte direction;
    private int scale;

    BorderRouter(double cellWidth, double cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    void setLayoutData(LayoutDataProvider layoutData) {
        this.layoutData = layoutData;
    }

    void setDirection(byte direction) {
        this.direction = direction;
    }

    void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Replaces the bends of each loop from the first cell on, in list order, so earlier loops lie
     * inside later ones. Label sizes come from the LABEL_BOUNDS provider registered for the call.
     */
    void route(LayoutGraph graph, Edge node, EdgeListCursor loops, EdgeBorderProvider sources, EdgeDataProvider targets,
            BorderLine[] borders, LabelUtils labels, EdgeHost host) {
        CellGeometry box = graph.getCellGeometry(node);
        DataMap bounds = graph.getDataMap(LABEL_BOUNDS);
        int[] levels = new int[4];
        for (EdgeListCursor cell = loops; cell != null; cell = cell.next()) {
            GraphEdge loop = (GraphEdge) cell.value();
            int source = IntMath.sideIndex(((PortAssignment) sources.get(loop)).getSide(), 2);
            int target = IntMath.sideIndex(((PortAssignment) targets.get(loop)).getSide(), 0);
            int turn = target + 4 - source & 3;
            int level = 0;
            for (int k = 0; k <= turn; k++) {
                level = Math.max(level, levels[source + k & 3]);
            }
            level++;
            double distance = cellHeight * level;
            Point start = graph.getStartPoint(loop);
            Point end = graph.getEndPoint(loop);
            graph.clearBends(loop);
            graph.addTargetPoint(loop, out(box, source, start, distance));
            for (int k = 0; k < turn; k++) {
                graph.addTargetPoint(loop, corner(box, source + k & 3, distance));
            }
            graph.addTargetPoint(loop, out(box, target, end, distance));
            int taken = level + bandLevels(labels.labelInfos(graph, loop), bounds, source % 2 == 0);
            for (int k = 0; k <= turn; k++) {
                levels[source + k & 3] = taken;
            }
        }
    }

    /** Labels sit beside horizontal segments when the loop leaves top or bottom, else vertical ones. */
    private int bandLevels(EdgeInfo[] infos, DataMap bounds, boolean horizontal) {
        int extra = 0;
        for (int i = 0; infos != null && i < infos.length; i++) {
            Rect r = (Rect) bounds.get(infos[i]);
            extra = Math.max(extra, (int) Math.ceil((horizontal ? r.height : r.width) / cellHeight));
        }
        return extra;
    }

    /** The point the distance out from the given side, level with the end point. */
    private static Point out(CellGeometry box, int side, Point end, double distance) {
        switch (side) {
            case 0:
                return new Point(end.x, box.getY() - distance);
            case 1:
                return new Point(box.getX() + box.getWidth() + distance, end.y);
            case 2:
                return new Point(end.x, box.getY() + box.getHeight() + distance);
            default:
                return new Point(box.getX() - distance, end.y);
        }
    }

    /** The corner at the clockwise end of the side, the distance out. */
    private static Point corner(CellGeometry box, int side, double distance) {
        double left = box.getX() - distance;
        double top = box.getY() - distance;
        double right = box.getX() + box.getWidth() + distance;
        double bottom = box.getY() + box.getHeight() + distance;
        switch (side) {
            case 0:
                return new Point(right, top);
            case 1:
                return new Point(right, bottom);
            case 2:
                return new Point(left, bottom);
            default:
                return new Point(left, top);
        }
    }
}

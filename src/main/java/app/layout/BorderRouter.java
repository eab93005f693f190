/*
 * Routes the self-loops of one node round the outline its NodeData's border lines give: each loop
 * leaves its source end perpendicular to that side, runs round the node's corners clockwise (a
 * turn-3 loop counter-clockwise round the one corner its sides share) at a fixed distance and
 * enters its target end perpendicular to that side. The distance is the loop's nesting times the
 * NODE_SIZE cell: its width beside the left and right sides, its height beside the top and bottom.
 * The nesting is one more than the deepest level already taken on the sides the loop passes; a
 * loop's labels also take the levels their bands need, on the node's side of the loop or away.
 */
package app.layout;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeListCursor;
import app.base.GraphEdge;
import app.geom.BorderLine;
import app.geom.EdgePath;
import app.geom.Offset;
import app.geom.Point;
import app.geom.Rect;
import app.geom.Segment;
import app.layout.ports.CellGeometry;
import app.layout.ports.EdgeInfo;
import app.layout.ports.LabelParameters;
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
     * inside later ones, and places the loop's labels, reading the six providers registered for
     * the call (the cell size is the constructor's when no NODE_SIZE provider is registered).
     */
    void route(LayoutGraph graph, Edge node, EdgeListCursor loops, EdgeBorderProvider sources, EdgeDataProvider targets,
            BorderLine[] borders, LabelUtils labels, EdgeHost host) {
        CellGeometry box = graph.getCellGeometry(node);
        NodeData data = (NodeData) graph.getDataMap(NODE_DATA).get(node);
        DataMap sizes = graph.getDataMap(NODE_SIZE);
        Offset cell = sizes != null ? (Offset) sizes.get(node) : new Offset(cellWidth, cellHeight);
        double[] outline = new double[4];
        for (int side = 0; side < 4; side++) {
            outline[side] = data.rectAt(side, box).extreme(side == 0 || side == 3);
        }
        int[] levels = new int[4];
        for (EdgeListCursor at = loops; at != null; at = at.next()) {
            GraphEdge loop = (GraphEdge) at.value();
            int source = IntMath.sideIndex(((PortAssignment) sources.get(loop)).getSide(), 2);
            int target = IntMath.sideIndex(((PortAssignment) targets.get(loop)).getSide(), 0);
            int turn = target + 4 - source & 3;
            int first = turn == 3 ? target : source;
            int sides = turn == 3 ? 2 : turn + 1;
            boolean horizontal = source % 2 == 0;
            double step = horizontal ? cell.getHeight() : cell.getWidth();
            EdgeInfo[] infos = labels.labelInfos(graph, loop);
            int level = 0;
            for (int k = 0; k < sides; k++) {
                level = Math.max(level, levels[first + k & 3]);
            }
            // The step to the level below already holds a band up to one step wide on the node's side.
            level += Math.max(1, bandLevels(graph, infos, horizontal, turn != 3, step, true));
            double dx = cell.getWidth() * level;
            double dy = cell.getHeight() * level;
            double[] ring = {outline[0] - dy, outline[1] + dx, outline[2] + dy, outline[3] - dx};
            Point start = graph.getStartPoint(loop);
            Point end = graph.getEndPoint(loop);
            graph.clearBends(loop);
            graph.addTargetPoint(loop, out(ring, source, start));
            for (int k = 0; k < sides - 1; k++) {
                graph.addTargetPoint(loop, corner(ring, first + k & 3));
            }
            graph.addTargetPoint(loop, out(ring, target, end));
            place(graph, loop, infos, labels);
            int taken = level + bandLevels(graph, infos, horizontal, turn != 3, step, false);
            for (int k = 0; k < sides; k++) {
                levels[first + k & 3] = taken;
            }
        }
    }

    /**
     * Labels sit beside horizontal segments when the loop leaves top or bottom, else vertical ones.
     * The levels the widest band takes on the node's side of the loop (near) or away from it: left
     * of a clockwise loop is away from the node, a centred label takes half its size on each side.
     */
    private int bandLevels(LayoutGraph graph, EdgeInfo[] infos, boolean horizontal, boolean clockwise, double step,
            boolean near) {
        int extra = 0;
        for (int i = 0; infos != null && i < infos.length; i++) {
            LabelParameters p = (LabelParameters) graph.getDataMap(LABEL_VALUE).get(infos[i]);
            Rect r = (Rect) graph.getDataMap(LABEL_BOUNDS).get(infos[i]);
            double size = horizontal ? r.height : r.width;
            double band = p.isSymmetric() ? size / 2 : p.isInside() == clockwise == near ? 0
                    : size + Math.max(0, p.getSpacing());
            extra = Math.max(extra, (int) Math.ceil(band / step));
        }
        return extra;
    }

    /**
     * Moves each label by its anchor so its box is centred along the segment emitEdgeBorders picks
     * and lies on the side of it that emitSideBorders reserves, its spacing away.
     */
    private void place(LayoutGraph graph, GraphEdge loop, EdgeInfo[] infos, LabelUtils labels) {
        EdgePath path = graph.getPath(loop);
        boolean horizontal = labels.matchesPath(loop, path, layoutData);
        for (int i = 0; infos != null && i < infos.length; i++) {
            LabelParameters p = (LabelParameters) graph.getDataMap(LABEL_VALUE).get(infos[i]);
            Rect r = (Rect) graph.getDataMap(LABEL_BOUNDS).get(infos[i]);
            Point topLeft = (Point) graph.getDataMap(LABEL_POSITION).get(infos[i]);
            Point anchor = (Point) graph.getDataMap(LABEL_ANCHOR).get(infos[i]);
            Segment s = beside(path, p, horizontal);
            if (s == null) {
                continue;
            }
            Point a = s.getStart();
            Point b = s.getEnd();
            double side = p.isSymmetric() ? 0 : p.isInside() ? 1 : -1;
            double gap = Math.max(0, p.getSpacing());
            double x = (a.x + b.x - r.width) / 2 + side * Math.signum(b.y - a.y) * (gap + r.width / 2);
            double y = (a.y + b.y - r.height) / 2 - side * Math.signum(b.x - a.x) * (gap + r.height / 2);
            infos[i].getLayout().setAnchor(new Point(anchor.x + x - topLeft.x, anchor.y + y - topLeft.y));
        }
    }

    /** The first inner segment of the wanted direction, searched from the source or the target end. */
    private static Segment beside(EdgePath path, LabelParameters p, boolean horizontal) {
        int n = path.segmentCount();
        for (int i = 1; i < n - 1; i++) {
            Segment s = path.segment(p.isAttached() || p.isStatic() ? i : n - 1 - i);
            if (horizontal ? s.isHorizontal() : s.isVertical()) {
                return s;
            }
        }
        return null;
    }

    /** The point on the ring at the given side, level with the end point. */
    private static Point out(double[] ring, int side, Point end) {
        switch (side) {
            case 0:
                return new Point(end.x, ring[0]);
            case 1:
                return new Point(ring[1], end.y);
            case 2:
                return new Point(end.x, ring[2]);
            default:
                return new Point(ring[3], end.y);
        }
    }

    /** The ring's corner at the clockwise end of the side. */
    private static Point corner(double[] ring, int side) {
        switch (side) {
            case 0:
                return new Point(ring[1], ring[0]);
            case 1:
                return new Point(ring[1], ring[2]);
            case 2:
                return new Point(ring[3], ring[2]);
            default:
                return new Point(ring[3], ring[0]);
        }
    }
}

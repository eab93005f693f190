/*
 * Places edge labels for an orthogonal layout and registers itself as a layout stage. initialize
 * reads each graph edge's EdgeInfo array into a sorted chain (edgeChains) and publishes the
 * edgeInfos map under labelRefKey. While edges are split, the chains are either divided among the
 * pieces (splitEdges) or, during updatePortCounts, turned into sized, registered items with port
 * spacing (spreadEdges). layoutEdges then treats every label box as an obstacle, runs four
 * compaction sweeps that slide boxes without overlapping others, and finally centers each label
 * box beside its port. dispose releases the maps and unregisters the stage, and restoreLabels
 * undoes the orientation changes made in spreadEdges.
 */
package layout.orthogonal.edge;

import app.base.BooleanMap;
import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.GraphEdge;
import app.base.ListCell;
import app.base.NodeCursor;
import app.base.NodeListBuilder;
import app.base.ObjectMap;
import app.base.PointCursor;
import app.geom.Offset;
import app.geom.Point;
import app.geom.Rect;
import app.geom.RectHolder;
import app.layout.ports.EdgeInfo;
import app.layout.ports.EdgeLabel;
import app.layout.ports.LabelInsets;
import app.layout.ports.LabelParameters;
import app.layout.ports.LabelSide;
import app.layout.ports.LayoutAdapter;
import app.layout.ports.LayoutGraph;
import app.layout.ports.PortOrientationManager;
import app.layout.orthogonal.PortOffset;
import app.layout.orthogonal.cluster.ClusterKeys;
import app.layout.orthogonal.routing.EdgeCalculator;
import app.layout.stage.ChangeEvent;
import app.layout.stage.LayoutContext;
import app.layout.stage.LayoutStage;
import app.support.KeyDerivation;
import app.util.Lists;
import app.util.MapFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Calls must follow this order: initialize, then the setters, then updatePortCounts and
 * layoutEdges, then dispose. Most loops read LayoutOptions.aborted once on entry and stop early
 * when it is set.
 */
public class OrthogonalEdgePlacer implements LayoutStage {

    /**
     * Key under which edgeInfos is attached to the graph from initialize until dispose.
     */
    public static final Object labelRefKey = "EDGE_LABEL_REF";

    /**
     * Clearance between a moved label box and the obstacle it settles against; expandToInclude
     * grows each box by it on every side.
     */
    private static final double gap = 5.0;
    /**
     * Direction codes returned by classifyPort and read by placeEdge's switch; CENTER leaves the
     * label where it is.
     */
    private static final int NORTH = 0;
    private static final int SOUTH = 1;
    private static final int EAST = 2;
    private static final int WEST = 3;
    private static final int CENTER = 4;
    /**
     * Supplies port locations, drawing directions, inserted-to-original edge mapping, port
     * reservation and the placed mark; it must be set before updatePortCounts or layoutEdges.
     */
    protected LayoutOptions portAssigner;
    protected LayoutContext context;
    protected LayoutGraph graph;
    /**
     * Maps a graph edge to an ArrayList of its EdgeInfo objects, sorted once in initialize and
     * then reassigned by splitEdges and edgesMerged.
     */
    protected ObjectMap edgeChains;
    /**
     * Filled only by spreadEdges, so edgeInfoOf returns non-null only for the items that
     * spreadEdges created for labels.
     */
    protected EdgeMap edgeInfos;
    protected LayoutAdapter labelSource;
    /**
     * Optional. When it holds an entry for the edge being split, spreadEdges writes a spacing
     * PortOffset for every piece.
     */
    protected ObjectMap portOffsets;
    /**
     * True for labels whose edge touches no halo node. The first sweep skips labels marked false
     * and treats every label as enabled once dispose has set this map to null.
     */
    protected BooleanMap edgeFlags;
    /**
     * True only while updatePortCounts runs; edgeSplit uses it to choose spreadEdges over
     * splitEdges.
     */
    protected boolean placing = false;
    /**
     * Grid unit that spreadEdges rounds its per-piece spacing down to.
     */
    protected int unitSize;
    protected PortOrientationManager edgeTracker;
    /**
     * Every EdgeInfo seen in initialize, kept in input order so that restoreLabels can visit each
     * label once.
     */
    protected List edges = new ArrayList();
    private static final long seed = KeyDerivation.of(-8630343736046899944L, 2712633194933420704L, null).derive(162107450770439L);

    /**
     * Returns false when the graph has no HALO_NODES map. Otherwise it returns true if either
     * endpoint has a non-null entry in that map.
     */
    private static boolean hasHalo(GraphEdge edge, LayoutGraph graph) {
        DataMap dataMap = graph.getDataMap(ClusterKeys.HALO_NODES);
        return dataMap != null && (dataMap.get(edge.target()) != null || dataMap.get(edge.source()) != null);
    }

    /**
     * dataMap must hold an EdgeInfo[] (or null) per graph edge. If the abort flag is set on entry,
     * the method returns at the first edge, before the stage is registered or the tracker is
     * created.
     */
    public void initialize(LayoutContext context, DataMap dataMap, int unit) {
        boolean stop = LayoutOptions.aborted;
        this.context = context;
        this.unitSize = unit;
        this.graph = (LayoutGraph) context.getGraph();
        this.edgeChains = this.graph.createObjectMap();
        this.edgeInfos = this.graph.createEdgeMap();
        this.labelSource = null;
        this.edgeFlags = MapFactory.createBooleanMap();
        this.graph.addDataMap(labelRefKey, this.edgeInfos);
        NodeCursor nodeCursor = this.graph.graphEdgeCursor();
        while (nodeCursor.ok()) {
            GraphEdge edge = nodeCursor.current();
            boolean halo = hasHalo(edge, this.graph);
            EdgeInfo[] order = (EdgeInfo[]) dataMap.get(edge);
            if (stop) {
                return;
            }
            if (order != null) {
                // The copy is appended to edges before sorting, so edges keeps input order while
                // the chain stored for the edge is sorted by ListComparator.
                ArrayList<EdgeInfo> arrayList = new ArrayList<>(order.length);
                for (int index = 0; index < order.length; index++) {
                    this.edgeFlags.setBool(order[index], !halo);
                    arrayList.add(order[index]);
                }
                this.edges.addAll(arrayList);
                Lists.sort(arrayList, new ListComparator());
                this.edgeChains.set(edge, arrayList);
                // The first edge that has at least one EdgeLabel supplies labelSource, and later
                // edges never replace it.
                if (this.labelSource == null) {
                    EdgeLabel[] edgeLabelArray = this.graph.getEdgeLabels(edge);
                    if (edgeLabelArray != null && edgeLabelArray.length > 0) {
                        this.labelSource = edgeLabelArray[0].getAdapter();
                    }
                }
            }
            nodeCursor.next();
        }
        context.addStage(this);
        // The tracker exists only after a completed initialize. spreadEdges and restoreLabels skip
        // orientation work while it is null.
        this.edgeTracker = new PortOrientationManager();
    }

    /**
     * May be left null, in which case spreadEdges only registers and sizes items without writing
     * port spacing.
     */
    public void setPortOffsets(ObjectMap objectMap) {
        this.portOffsets = objectMap;
    }

    public void setPortAssigner(LayoutOptions portAssigner) {
        this.portAssigner = portAssigner;
    }

    /**
     * Undoes initialize: it detaches the published map, frees both graph maps and unregisters the
     * stage. edgeFlags becomes null, which the first sweep reads as "all enabled".
     */
    public void dispose() {
        this.graph.removeDataMap(labelRefKey);
        this.graph.disposeObjectMap(this.edgeChains);
        this.graph.disposeEdgeMap(this.edgeInfos);
        this.edgeFlags = null;
        this.context.removeStage(this);
    }

    /**
     * Reserves one port per label on every non-fixed graph edge whose chain is non-empty. For
     * example, an edge with three labels gets reservePorts(edge, 3), and edges without a chain are
     * skipped.
     */
    public void updatePortCounts() {
        boolean stop = LayoutOptions.aborted;
        // Set for the whole loop so that any edgeSplit reached while ports are reserved is routed
        // to spreadEdges instead of splitEdges.
        this.placing = true;
        GraphEdge[] graphEdges = this.graph.getGraphEdgeArray();
        for (int index = 0; index < graphEdges.length; index++) {
            GraphEdge graphEdge = graphEdges[index];
            if (stop) {
                break;
            }
            if (!this.context.isFixed(graphEdge)) {
                ArrayList chain = (ArrayList) this.edgeChains.get(graphEdge);
                if (chain != null) {
                    int portCount = chain.size();
                    if (portCount != 0) {
                        this.portAssigner.reservePorts(graphEdge, portCount);
                    }
                }
            }
        }
        this.placing = false;
    }

    /**
     * Grows rect by 5 on every side, then takes the union with the point. Example: rect
     * (10,20,30,10) grows to (5,15,40,20), and with point (0,25) the result is (0,15,45,20).
     */
    private static Rect expandToInclude(Rect rect, Point point) {
        Rect grown = new Rect(rect.getX() - gap, rect.getY() - gap, rect.getWidth() + 2 * gap, rect.getHeight() + 2 * gap);
        double minX = Math.min(grown.getX(), point.getX());
        double minY = Math.min(grown.getY(), point.getY());
        double maxX = Math.max(grown.getX() + grown.getWidth(), point.getX());
        double maxY = Math.max(grown.getY() + grown.getHeight(), point.getY());
        return new Rect(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Compacts label boxes in four sweeps (horizontal forward, vertical forward, horizontal
     * backward, vertical backward), then places every label at its port. In each sweep a box
     * removes its own cell, measures the obstacles in a strip between its node and itself, moves,
     * then re-appends itself so later boxes see its new position.
     */
    public void layoutEdges(EdgeCalculator edgeCalculator) {
        long key = seed ^ 0x7ac4604badfbL;
        boolean stop = LayoutOptions.aborted;
        EdgeList yOrdered = new EdgeList();
        EdgeList xOrdered = new EdgeList();
        NodeListBuilder obstacles = new NodeListBuilder();
        EdgeMap cells = MapFactory.createEdgeMap();
        EdgeMap positions = MapFactory.createEdgeMap();
        EdgeCursor cursor = this.graph.edgeCursor();
        nodes:
        while (cursor.ok()) {
            Edge edge = cursor.current();
            // Every box the calculator returns becomes an obstacle. cells keeps only the list cell
            // of the last box per edge, because each append overwrites it, so the sweeps move only
            // that box.
            PointCursor boxes = edgeCalculator.calculateBounds(this.graph, edge).cursor();
            while (boxes.ok()) {
                cells.set(edge, obstacles.append((Rect) boxes.current()));
                boxes.next();
                if (stop) {
                    continue nodes;
                }
            }
            // Only items with a label info take part in the sweeps. Those whose in-piece starts
            // from a left or right port go to the x sweeps keyed by x, and all others go to the y
            // sweeps keyed by y, so each sweep meets the headings it tests.
            if (this.edgeInfoOf(edge) != null) {
                if (!this.portAssigner.getPortLocation(edge.firstInEdge()).isTopOrBottom()) {
                    xOrdered.add(edge);
                    positions.set(edge, this.graph.getX(edge));
                    if (stop) {
                        yOrdered.add(edge);
                        positions.set(edge, this.graph.getY(edge));
                    }
                } else {
                    yOrdered.add(edge);
                    positions.set(edge, this.graph.getY(edge));
                }
            }
            cursor.next();
            if (stop) {
                break;
            }
        }
        // Halos around split nodes are added as further obstacles
        DataMap dataMap = this.graph.getDataMap("y.layout.orthogonal.cluster.NodeSplitter.HALO_KEY");
        if (dataMap != null) {
            NodeCursor nodeCursor = this.graph.graphEdgeCursor();
            do {
                if (!nodeCursor.ok()) {
                    break;
                }
                GraphEdge graphEdge = nodeCursor.current();
                if (!this.portAssigner.isInserted(graphEdge)) {
                    Point point = this.graph.getSourcePoint(graphEdge);
                    Point point2 = this.graph.getTargetPoint(graphEdge);
                    PortLocation portLocation = this.portAssigner.getPortLocation(graphEdge);
                    LabelInsets labelInsets = (LabelInsets) dataMap.get(graphEdge);
                    // Each port side picks a different corner from the insets, and the obstacle
                    // spans that corner plus both end points. Example for TOP: the corner is (x -
                    // left, y + bottom).
                    if (labelInsets != null) {
                        Rect rect = null;
                        if (PortLocation.TOP.matches(portLocation)) {
                            rect = boundsOf(point, point2, point.x - labelInsets.left, point.y + labelInsets.bottom);
                        } else if (PortLocation.RIGHT.matches(portLocation)) {
                            rect = boundsOf(point, point2, point.x - labelInsets.left, point.y - labelInsets.top);
                        } else if (PortLocation.BOTTOM.matches(portLocation)) {
                            rect = boundsOf(point, point2, point.x + labelInsets.right, point.y - labelInsets.top);
                        } else if (PortLocation.LEFT.matches(portLocation)) {
                            rect = boundsOf(point, point2, point.x + labelInsets.right, point.y + labelInsets.bottom);
                        }
                        // Degenerate rectangles with zero width or height are not added as
                        // obstacles.
                        if (rect != null && rect.getHeight() > 0.0 && rect.getWidth() > 0.0) {
                            obstacles.add(rect);
                        }
                    }
                }
                nodeCursor.next();
            } while (!stop);
        }
        // First sweep: labels are pushed right past obstacles on their left
        EdgeComparator forward = new EdgeComparator(positions, false);
        xOrdered.sort(forward);
        EdgeCursor sortedCursor = xOrdered.cursor();
        Edge edge = null;
        boolean pending = false;
        while (sortedCursor.ok()) {
            edge = sortedCursor.current();
            EdgeInfo edgeInfo = this.edgeInfoOf(edge);
            if (stop) {
                pending = true;
                break;
            }
            // Labels on halo-touching edges (flag false) are not moved in this sweep.
            if (this.edgeFlags == null || this.edgeFlags.getBool(edgeInfo)) {
                byte placement = edgeInfo.getParameters().getPlacement();
                // If the first out edge was inserted by the port assigner, near is the first in
                // edge and far the first out edge; otherwise the roles swap. The same choice is
                // repeated in every sweep.
                GraphEdge near = this.portAssigner.isInserted(edge.firstOutEdge()) ? edge.firstInEdge() : edge.firstOutEdge();
                GraphEdge far = this.portAssigner.isInserted(edge.firstOutEdge()) ? edge.firstOutEdge() : edge.firstInEdge();
                if (placement == 1) {
                    if (this.portAssigner.getDirection(near).equals(">")) {
                        // The box is removed first so that it is never counted as its own
                        // obstacle.
                        Rect rect = (Rect) obstacles.removeCell((ListCell) cells.get(edge));
                        double start = this.graph.getX(far.source()) + this.graph.getWidth(far.source());
                        Rect area = expandToInclude(rect, this.graph.getSourcePoint(near));
                        // The search strip runs horizontally from the right side of far's source
                        // to the right side of the expanded box, at the expanded box's height.
                        NodeListBuilder overlapping = this.filterOverlapping(new Rect(start, area.getY(), area.getX() + area.getWidth() - start, area.getHeight()), obstacles);
                        double limit = start;
                        PointCursor boxes = overlapping.cursor();
                        while (boxes.ok()) {
                            Rect box = (Rect) boxes.current();
                            limit = Math.max(limit, box.getX() + box.getWidth());
                            boxes.next();
                        }
                        // The box never moves right. It settles 5 past the rightmost overlapping
                        // obstacle edge. Example: start 100, obstacle right edge 120, old x 150
                        // gives x 125. An obstacle ending at 160 gives min(165,150) = 150, so the
                        // box stays put.
                        double x = Math.min(limit + gap, rect.getX());
                        Rect moved = new Rect(x, rect.getY(), rect.getWidth(), rect.getHeight());
                        cells.set(edge, obstacles.append(moved));
                        this.graph.setLocation(edge, moved.getLocation());
                    }
                } else if (placement == 2 && this.portAssigner.getDirection(near).equals("<")) {
                    Rect rect = (Rect) obstacles.removeCell((ListCell) cells.get(edge));
                    double start = this.graph.getX(near.source()) + this.graph.getWidth(near.source());
                    Rect area = expandToInclude(rect, this.graph.getSourcePoint(near));
                    NodeListBuilder overlapping = this.filterOverlapping(new Rect(start, area.getY(), area.getX() + area.getWidth() - start, area.getHeight()), obstacles);
                    double limit = start;
                    PointCursor boxes = overlapping.cursor();
                    while (boxes.ok()) {
                        Rect box = (Rect) boxes.current();
                        limit = Math.max(limit, box.getX() + box.getWidth());
                        boxes.next();
                    }
                    double x = Math.min(limit + gap, rect.getX());
                    Rect moved = new Rect(x, rect.getY(), rect.getWidth(), rect.getHeight());
                    cells.set(edge, obstacles.append(moved));
                    this.graph.setLocation(edge, moved.getLocation());
                }
            }
            sortedCursor.next();
        }
        if (!pending) {
            // yOrdered is sorted only when the first sweep ran to completion.
            yOrdered.sort(forward);
            sortedCursor = yOrdered.cursor();
        }
        // Second sweep: labels are pushed down past obstacles above them
        while (true) {
            // A small state machine: with pending false the next edge is fetched, and with pending
            // true that edge is processed and the cursor advanced.
            if (pending) {
                byte placement = this.edgeInfoOf(edge).getParameters().getPlacement();
                GraphEdge near = this.portAssigner.isInserted(edge.firstOutEdge()) ? edge.firstInEdge() : edge.firstOutEdge();
                GraphEdge far = this.portAssigner.isInserted(edge.firstOutEdge()) ? edge.firstOutEdge() : edge.firstInEdge();
                advance:
                {
                    skip:
                    {
                        if (placement == 1) {
                            if (!this.portAssigner.getDirection(near).equals("_")) {
                                break skip;
                            }
                            Rect rect = (Rect) obstacles.removeCell((ListCell) cells.get(edge));
                            // The strip now runs vertically from the bottom of far's source to the
                            // bottom of the expanded box.
                            double start = this.graph.getY(far.source()) + this.graph.getHeight(far.source());
                            Rect area = expandToInclude(rect, this.graph.getSourcePoint(near));
                            NodeListBuilder overlapping = this.filterOverlapping(new Rect(area.getX(), start, area.getWidth(), area.getY() + area.getHeight() - start), obstacles);
                            double limit = start;
                            PointCursor boxes = overlapping.cursor();
                            while (boxes.ok()) {
                                Rect box = (Rect) boxes.current();
                                limit = Math.max(limit, box.getY() + box.getHeight());
                                boxes.next();
                                if (stop) {
                                    break advance;
                                }
                            }
                            // The box never moves down; it settles 5 below the lowest overlapping
                            // obstacle bottom. Example: start 50, obstacle bottom 70, old y 90
                            // gives y 75.
                            double y = Math.min(limit + gap, rect.getY());
                            Rect moved = new Rect(rect.getX(), y, rect.getWidth(), rect.getHeight());
                            cells.set(edge, obstacles.append(moved));
                            this.graph.setLocation(edge, moved.getLocation());
                            if (!stop) {
                                break skip;
                            }
                        }
                        // Placement 2 on "^" edges measures from the bottom of near's source
                        // instead.
                        if (placement == 2 && this.portAssigner.getDirection(near).equals("^")) {
                            Rect rect = (Rect) obstacles.removeCell((ListCell) cells.get(edge));
                            double start = this.graph.getY(near.source()) + this.graph.getHeight(near.source());
                            Rect area = expandToInclude(rect, this.graph.getSourcePoint(near));
                            NodeListBuilder overlapping = this.filterOverlapping(new Rect(area.getX(), start, area.getWidth(), area.getY() + area.getHeight() - start), obstacles);
                            double limit = start;
                            PointCursor boxes = overlapping.cursor();
                            while (boxes.ok()) {
                                Rect box = (Rect) boxes.current();
                                limit = Math.max(limit, box.getY() + box.getHeight());
                                boxes.next();
                                if (stop) {
                                    break advance;
                                }
                            }
                            double y = Math.min(limit + gap, rect.getY());
                            Rect moved = new Rect(rect.getX(), y, rect.getWidth(), rect.getHeight());
                            cells.set(edge, obstacles.append(moved));
                            this.graph.setLocation(edge, moved.getLocation());
                        }
                    }
                    sortedCursor.next();
                }
                if (!stop) {
                    pending = false;
                    continue;
                }
            } else if (sortedCursor.ok()) {
                edge = sortedCursor.current();
                pending = true;
                continue;
            }
            break;
        }
        // Third sweep: labels are pulled left towards obstacles on their right
        EdgeComparator backward = new EdgeComparator(positions, true);
        xOrdered.sort(backward);
        EdgeCursor reverseCursor = xOrdered.cursor();
        boolean more = false;
        boolean pendingReverse = false;
        while (reverseCursor.ok()) {
            Edge current = reverseCursor.current();
            // more records whether the first out edge was inserted. It selects near here and is
            // reused as the cursor flag in the next loop.
            byte placement = this.edgeInfoOf(current).getParameters().getPlacement();
            more = this.portAssigner.isInserted(current.firstOutEdge());
            if (stop) {
                pendingReverse = true;
                break;
            }
            GraphEdge near = more ? current.firstInEdge() : current.firstOutEdge();
            GraphEdge far = this.portAssigner.isInserted(current.firstOutEdge()) ? current.firstOutEdge() : current.firstInEdge();
            if (placement == 2) {
                if (this.portAssigner.getDirection(near).equals(">")) {
                    Rect rect = (Rect) obstacles.removeCell((ListCell) cells.get(current));
                    // The strip runs from the expanded box's left edge up to the left side of
                    // near's source.
                    double end = this.graph.getX(near.source());
                    Rect area = expandToInclude(rect, this.graph.getSourcePoint(near));
                    NodeListBuilder overlapping = this.filterOverlapping(new Rect(area.getX(), area.getY(), end - area.getX(), area.getHeight()), obstacles);
                    double limit = end;
                    PointCursor boxes = overlapping.cursor();
                    while (boxes.ok()) {
                        limit = Math.min(limit, ((Rect) boxes.current()).getX());
                        boxes.next();
                    }
                    // The box never moves left. It settles so that its right side is 5 short of
                    // the leftmost overlapping obstacle. Example: end 200, obstacle x 180, width
                    // 30, old x 100 gives max(145,100) = 145.
                    double x = Math.max(limit - gap - rect.getWidth(), rect.getX());
                    Rect moved = new Rect(x, rect.getY(), rect.getWidth(), rect.getHeight());
                    cells.set(current, obstacles.append(moved));
                    this.graph.setLocation(current, moved.getLocation());
                }
            } else if (placement == 1 && this.portAssigner.getDirection(near).equals("<")) {
                Rect rect = (Rect) obstacles.removeCell((ListCell) cells.get(current));
                double end = this.graph.getX(far.source());
                Rect area = expandToInclude(rect, this.graph.getSourcePoint(near));
                NodeListBuilder overlapping = this.filterOverlapping(new Rect(area.getX(), area.getY(), end - area.getX(), area.getHeight()), obstacles);
                double limit = end;
                PointCursor boxes = overlapping.cursor();
                while (boxes.ok()) {
                    limit = Math.min(limit, ((Rect) boxes.current()).getX());
                    boxes.next();
                }
                double x = Math.max(limit - gap - rect.getWidth(), rect.getX());
                Rect moved = new Rect(x, rect.getY(), rect.getWidth(), rect.getHeight());
                cells.set(current, obstacles.append(moved));
                this.graph.setLocation(current, moved.getLocation());
            }
            reverseCursor.next();
        }
        if (!pendingReverse) {
            yOrdered.sort(backward);
            reverseCursor = yOrdered.cursor();
        }
        // Fourth sweep pulls labels up, then every label is placed at its node
        while (true) {
            // While more is true, boxes are processed vertically. When the cursor runs out,
            // control falls to the final placement pass over all graph items.
            if (pendingReverse) {
                boolean hasNode = false;
                boolean pendingPlace;
                if (more) {
                    Edge current = reverseCursor.current();
                    byte placement = this.edgeInfoOf(current).getParameters().getPlacement();
                    hasNode = this.portAssigner.isInserted(current.firstOutEdge());
                    if (stop) {
                        pendingPlace = true;
                    } else {
                        GraphEdge near = hasNode ? current.firstInEdge() : current.firstOutEdge();
                        GraphEdge far = this.portAssigner.isInserted(current.firstOutEdge()) ? current.firstOutEdge() : current.firstInEdge();
                        if (placement == 1) {
                            if (this.portAssigner.getDirection(near).equals("^")) {
                                Rect rect = (Rect) obstacles.removeCell((ListCell) cells.get(current));
                                // The strip runs from the expanded box's top down to the top of
                                // far's source.
                                double end = this.graph.getY(far.source());
                                Rect area = expandToInclude(rect, this.graph.getSourcePoint(near));
                                NodeListBuilder overlapping = this.filterOverlapping(new Rect(area.getX(), area.getY(), area.getWidth(), end - area.getY()), obstacles);
                                double limit = end;
                                PointCursor boxes = overlapping.cursor();
                                while (boxes.ok()) {
                                    limit = Math.min(limit, ((Rect) boxes.current()).getY());
                                    boxes.next();
                                }
                                // The box never moves up; its bottom settles 5 above the highest
                                // overlapping obstacle top. Example: end 300, obstacle y 260,
                                // height 20, old y 200 gives max(235,200) = 235.
                                double y = Math.max(limit - gap - rect.getHeight(), rect.getY());
                                Rect moved = new Rect(rect.getX(), y, rect.getWidth(), rect.getHeight());
                                cells.set(current, obstacles.append(moved));
                                this.graph.setLocation(current, moved.getLocation());
                            }
                        } else if (placement == 2 && this.portAssigner.getDirection(near).equals("_")) {
                            Rect rect = (Rect) obstacles.removeCell((ListCell) cells.get(current));
                            double end = this.graph.getY(near.source());
                            Rect area = expandToInclude(rect, this.graph.getSourcePoint(near));
                            NodeListBuilder overlapping = this.filterOverlapping(new Rect(area.getX(), area.getY(), area.getWidth(), end - area.getY()), obstacles);
                            double limit = end;
                            PointCursor boxes = overlapping.cursor();
                            while (boxes.ok()) {
                                limit = Math.min(limit, ((Rect) boxes.current()).getY());
                                boxes.next();
                            }
                            double y = Math.max(limit - gap - rect.getHeight(), rect.getY());
                            Rect moved = new Rect(rect.getX(), y, rect.getWidth(), rect.getHeight());
                            cells.set(current, obstacles.append(moved));
                            this.graph.setLocation(current, moved.getLocation());
                        }
                        reverseCursor.next();
                        pendingReverse = false;
                        continue;
                    }
                } else {
                    // Switches to a cursor over every graph item for the final pass, so labels
                    // skipped by the sweeps are also placed.
                    reverseCursor = this.graph.edgeCursor();
                    pendingPlace = false;
                }
                while (true) {
                    if (pendingPlace) {
                        // Each item that has a label info gets its box centered by placeEdge and
                        // is then marked placed with the port assigner.
                        if (hasNode) {
                            Edge node = reverseCursor.current();
                            EdgeInfo edgeInfo = this.edgeInfoOf(node);
                            if (edgeInfo != null) {
                                this.placeEdge(edgeInfo, node);
                                this.portAssigner.markPlaced(node);
                            }
                            reverseCursor.next();
                            if (!stop) {
                                pendingPlace = false;
                                continue;
                            }
                        }
                        return;
                    }
                    hasNode = reverseCursor.ok();
                    pendingPlace = true;
                }
            }
            // Records whether the backward y cursor still has an item before the next processing
            // round.
            more = reverseCursor.ok();
            pendingReverse = true;
        }
    }

    /**
     * Returns the smallest rectangle holding both points and (x,y). Example: points (0,0) and
     * (10,0) with (5,-8) give (0,-8,10,8).
     */
    private static Rect boundsOf(Point source, Point target, double x, double y) {
        double minX = Math.min(Math.min(source.x, target.x), x);
        double maxX = Math.max(Math.max(source.x, target.x), x);
        double minY = Math.min(Math.min(source.y, target.y), y);
        double maxY = Math.max(Math.max(source.y, target.y), y);
        return new Rect(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Builds a new list of the bounds of every cell that intersects, contains or lies inside rect;
     * the input list is only read.
     */
    private NodeListBuilder filterOverlapping(Rect rect, NodeListBuilder nodeListBuilder) {
        boolean stop = LayoutOptions.aborted;
        NodeListBuilder overlapping = new NodeListBuilder();
        PointCursor pointCursor = nodeListBuilder.cursor();
        while (pointCursor.ok()) {
            Rect bounds = ((RectHolder) pointCursor.current()).getBounds();
            if (Rect.intersects(bounds, rect) || bounds.contains(rect) || rect.contains(bounds)) {
                overlapping.add(bounds);
            }
            pointCursor.next();
            if (stop) {
                break;
            }
        }
        return overlapping;
    }

    /**
     * While ports are being reserved, the labels become spaced items on the pieces; otherwise the
     * chain is divided among the pieces.
     */
    public void edgeSplit(GraphEdge graphEdge, GraphEdge[] graphEdgeArray) {
        if (this.placing) {
            this.spreadEdges(graphEdge, graphEdgeArray);
            if (!LayoutOptions.aborted) {
                return;
            }
        }
        this.splitEdges(graphEdge, graphEdgeArray);
    }

    /**
     * Sorts the chain into three groups: centered labels, labels neither centered nor at the
     * source (target side), and the rest (source side). Nothing changes when the chain is null or
     * empty, or when there are fewer than two pieces. The original edge keeps its chain.
     */
    public void splitEdges(GraphEdge graphEdge, GraphEdge[] graphEdgeArray) {
        boolean stop = LayoutOptions.aborted;
        ArrayList chain = (ArrayList) this.edgeChains.get(graphEdge);
        if (chain != null && !chain.isEmpty() && graphEdgeArray.length >= 2) {
            ArrayList<EdgeInfo> sourceLabels = new ArrayList<>();
            ArrayList<EdgeInfo> centeredLabels = new ArrayList<>();
            ArrayList<EdgeInfo> targetLabels = new ArrayList<>();
            Iterator iterator = chain.iterator();
            int count;
            while (true) {
                if (iterator.hasNext()) {
                    EdgeInfo label = (EdgeInfo) iterator.next();
                    LabelParameters parameters = label.getParameters();
                    count = parameters.isCentered() ? 1 : 0;
                    if (stop) {
                        break;
                    }
                    if (count != 0) {
                        centeredLabels.add(label);
                    } else if (!parameters.isAtSource() && !parameters.isCentered()) {
                        targetLabels.add(label);
                    } else {
                        sourceLabels.add(label);
                    }
                    continue;
                }
                count = graphEdgeArray.length;
                break;
            }
            // With two pieces, the first gets the source-side labels and the second gets the
            // centered labels followed by the target-side ones.
            if (count == 2) {
                this.edgeChains.set(graphEdgeArray[0], sourceLabels);
                centeredLabels.addAll(targetLabels);
                this.edgeChains.set(graphEdgeArray[1], centeredLabels);
                if (!stop) {
                    return;
                }
            }
            // With more pieces, the centered labels go to index (n+1)/2-1. Example: 5 pieces gives
            // index 2, and 4 pieces gives index 1. If n is odd and at least 3, that index is
            // neither the first nor the last.
            GraphEdge first = graphEdgeArray[0];
            GraphEdge last = graphEdgeArray[graphEdgeArray.length - 1];
            GraphEdge middle = graphEdgeArray[(graphEdgeArray.length + 1) / 2 - 1];
            this.edgeChains.set(first, sourceLabels);
            this.edgeChains.set(last, targetLabels);
            this.edgeChains.set(middle, centeredLabels);
        }
    }

    /**
     * Zero start and end with the given length, used as the spacing for one split piece.
     */
    private static PortOffset createPosition(double d) {
        PortOffset offset = new PortOffset();
        offset.setStart(0.0);
        offset.setEnd(0.0);
        offset.setLength(d);
        return offset;
    }

    /**
     * Expects a chain for graphEdge and at least as many pieces as labels, since piece i is used
     * for label i.
     */
    public void spreadEdges(GraphEdge graphEdge, GraphEdge[] graphEdgeArray) {
        boolean stop = LayoutOptions.aborted;
        ArrayList arrayList = (ArrayList) this.edgeChains.get(graphEdge);
        LabelSide labelSide = this.sideOf(graphEdge);
        int first;
        computed:
        {
            if (this.portOffsets != null && this.portOffsets.get(graphEdge) != null) {
                PortOffset portOffset = (PortOffset) this.portOffsets.get(graphEdge);
                int used = 0;
                int total = 0;
                spread:
                {
                    measure:
                    {
                        // Each label is oriented to the port side first; then the floored extent
                        // along that side is summed (height for left or right ports, width for top
                        // or bottom).
                        while (total < arrayList.size()) {
                            EdgeInfo lInfo = (EdgeInfo) arrayList.get(total);
                            if (stop) {
                                break measure;
                            }
                            if (this.edgeTracker != null) {
                                this.edgeTracker.cacheAndRotate(this.graph, lInfo, labelSide);
                            }
                            used += (int) Math.floor(labelSide.isLeftOrRight() ? lInfo.getHeight() : lInfo.getWidth());
                            total++;
                        }
                        // The space available is the larger of end plus margin and length, rounded
                        // up. When the labels already fill it, no spacing is written.
                        total = (int) Math.ceil(Math.max(portOffset.getEnd() + portOffset.getMargin(), portOffset.getLength()));
                        if (total <= used) {
                            break spread;
                        }
                    }
                    // Integer division spreads the free space over labels+1 gaps, rounded down to
                    // the unit, and the first piece takes the remainder. Example: 2 labels, used
                    // 20, total 100, unit 10 gives 80/30 = 2, so the gap is 20 and the remainder
                    // 40; piece 0 gets 60 and the others 20.
                    int spacing = this.unitSize * ((total - used) / ((arrayList.size() + 1) * this.unitSize));
                    int remainder = total - spacing * (arrayList.size() + 1);
                    for (int piece = 0; piece < graphEdgeArray.length; piece++) {
                        first = piece;
                        if (stop) {
                            break computed;
                        }
                        int length = first == 0 ? spacing + remainder : spacing;
                        this.portOffsets.set(graphEdgeArray[piece], createPosition(length));
                    }
                }
            }
            first = 0;
        }
        int index = first;
        // The source of each piece is registered with the context, linked to its label info (which
        // makes it visible to layoutEdges) and sized to the label plus distance.
        while (index < arrayList.size()) {
            Edge edge = graphEdgeArray[index].source();
            this.context.registerNode(edge);
            EdgeInfo edgeInfo = (EdgeInfo) arrayList.get(index);
            this.edgeInfos.set(edge, edgeInfo);
            Offset offset = this.offsetOf(edgeInfo, graphEdge);
            this.graph.setSize(edge, offset);
            ++index;
            if (stop) {
                break;
            }
        }
    }

    /**
     * Returns null when the port location matches none of the four sides. The callers then treat
     * the label as centered and add no distance.
     */
    private LabelSide sideOf(GraphEdge graphEdge) {
        PortLocation portLocation = this.portAssigner.getPortLocation(graphEdge);
        if (PortLocation.TOP.matches(portLocation)) {
            return LabelSide.TOP;
        }
        if (PortLocation.RIGHT.matches(portLocation)) {
            return LabelSide.RIGHT;
        }
        if (PortLocation.BOTTOM.matches(portLocation)) {
            return LabelSide.BOTTOM;
        }
        if (PortLocation.LEFT.matches(portLocation)) {
            return LabelSide.LEFT;
        }
        return null;
    }

    /**
     * A negative label distance counts as 0, and on-edge labels get no distance. Example: width
     * 40, height 12, distance 6 on a TOP port gives (46,12); on a LEFT port it gives (40,18).
     */
    private Offset offsetOf(EdgeInfo edgeInfo, GraphEdge graphEdge) {
        LabelSide labelSide = this.sideOf(graphEdge);
        LabelParameters parameters = edgeInfo.getParameters();
        double width = edgeInfo.getWidth();
        double height = edgeInfo.getHeight();
        if (!parameters.isOnEdge()) {
            if (labelSide == LabelSide.BOTTOM || labelSide == LabelSide.TOP) {
                width += Math.max(0.0, parameters.getDistance());
                if (!LayoutOptions.aborted) {
                    return new Offset(width, height);
                }
            }
            if (labelSide == LabelSide.LEFT || labelSide == LabelSide.RIGHT) {
                height += Math.max(0.0, parameters.getDistance());
            }
        }
        return new Offset(width, height);
    }

    /**
     * Anchors the label at the source point of the original graph edge. The side code replaces one
     * coordinate and the other keeps the item's current position; CENTER keeps both. Example: WEST
     * with port x 100, distance 5, width 40 gives x 55 and center x 75.
     */
    private void placeEdge(EdgeInfo edgeInfo, Edge edge) {
        boolean stop = LayoutOptions.aborted;
        GraphEdge graphEdge = this.resolveFace(edge);
        double portX = this.graph.getSourcePoint(graphEdge).getX();
        double portY = this.graph.getSourcePoint(graphEdge).getY();
        LabelParameters parameters = edgeInfo.getParameters();
        int side = this.classifyPort(graphEdge, parameters);
        double width = edgeInfo.getWidth();
        double height = edgeInfo.getHeight();
        double x = this.graph.getX(edge);
        double y = this.graph.getY(edge);
        double distance = Math.max(0.0, parameters.getDistance());
        switch (side) {
            // When the abort flag is clear, each case sets only its own coordinate and leaves the
            // switch.
            case EAST:
                x = portX + distance;
                if (!stop) {
                    break;
                }
            case WEST:
                x = portX - distance - width;
                if (!stop) {
                    break;
                }
            case SOUTH:
                y = portY + distance;
                if (!stop) {
                    break;
                }
            case NORTH:
                y = portY - distance - height;
                break;
            default:
                break;
        }
        // The box is positioned by its center, so the top-left corner computed above is shifted by
        // half the label size.
        Point center = new Point(x + width * 0.5, y + height * 0.5);
        edgeInfo.getBox().setCenter(center);
    }

    /**
     * Maps an edge inserted by the port assigner back to its original, so the label uses the
     * original edge's source point.
     */
    private GraphEdge resolveFace(Edge edge) {
        GraphEdge graphEdge = edge.firstEdge();
        if (this.portAssigner.isInserted(graphEdge)) {
            graphEdge = this.portAssigner.getOriginal(graphEdge);
        }
        return graphEdge;
    }

    /**
     * Visits each label once, in input order, and undoes the orientation applied in spreadEdges.
     * It does nothing if initialize never created the tracker.
     */
    public void restoreLabels() {
        boolean stop = LayoutOptions.aborted;
        if (this.edgeTracker != null) {
            Iterator iterator = this.edges.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                EdgeInfo edgeInfo = (EdgeInfo) iterator.next();
                this.edgeTracker.undoRotation(this.graph, edgeInfo);
            } while (!stop);
        }
    }

    /**
     * Side position 8 always gives CENTER. On TOP ports 16 gives WEST and 32 gives EAST, and
     * BOTTOM swaps these. On LEFT ports 32 gives NORTH and 16 gives SOUTH, and RIGHT swaps these.
     * Any other combination falls through to CENTER.
     */
    private int classifyPort(GraphEdge graphEdge, LabelParameters labelParameters) {
        byte sidePosition = labelParameters.getSidePosition();
        LabelSide labelSide = this.sideOf(graphEdge);
        if (sidePosition != 8) {
            if (labelSide == LabelSide.TOP && sidePosition == 16 || labelSide == LabelSide.BOTTOM && sidePosition == 32) {
                return WEST;
            }
            if (labelSide == LabelSide.TOP && sidePosition == 32 || labelSide == LabelSide.BOTTOM && sidePosition == 16) {
                return EAST;
            }
            if (labelSide == LabelSide.LEFT && sidePosition == 32 || labelSide == LabelSide.RIGHT && sidePosition == 16) {
                return NORTH;
            }
            if (labelSide == LabelSide.LEFT && sidePosition == 16 || labelSide == LabelSide.RIGHT && sidePosition == 32) {
                return SOUTH;
            }
        }
        return CENTER;
    }

    /**
     * Concatenates the pieces' chains in array order into the first non-null list, which is reused
     * rather than copied, and maps the merged edge to it. The merged edge gets null when no piece
     * had a chain.
     */
    public void edgesMerged(GraphEdge[] graphEdgeArray, GraphEdge graphEdge) {
        boolean stop = LayoutOptions.aborted;
        ArrayList merged = null;
        int index = 0;
        while (index < graphEdgeArray.length) {
            ArrayList chain = (ArrayList) this.edgeChains.get(graphEdgeArray[index]);
            if (stop) {
                return;
            }
            if (chain != null) {
                if (merged == null) {
                    merged = chain;
                } else {
                    merged.addAll(chain);
                }
            }
            ++index;
        }
        this.edgeChains.set(graphEdge, merged);
    }

    /**
     * No-op; edge updates do not change label chains.
     */
    public void edgeUpdated(GraphEdge graphEdge, ChangeEvent[] changeEventArray, ChangeEvent[] changeEventArray2) {
    }

    /**
     * No-op counterpart called before an update.
     */
    public void edgeUpdating(GraphEdge graphEdge, ChangeEvent[] changeEventArray, ChangeEvent[] changeEventArray2) {
    }

    /**
     * Returns null for every item that spreadEdges did not create for a label.
     */
    private EdgeInfo edgeInfoOf(Edge edge) {
        return (EdgeInfo) this.edgeInfos.get(edge);
    }
}

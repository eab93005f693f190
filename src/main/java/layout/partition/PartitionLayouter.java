/*
 * Places the edge labels that belong to one group element around that group's box and reports
 * every placed box to a BoundsSink. layoutGroupSides is the entry point. A group mapped to a Relay
 * places the labels of its relayed edge at the group's centre. Otherwise the incoming side and
 * then the outgoing side go through placeChildrenOnSides, which collects the compatible labels and
 * an anchor point for each. stackAndAlign then orders the labels, stacks them, applies a shared
 * shift, records their absolute boxes in the sink and rewrites their positions relative to the
 * group box. addGroupBounds and addLabelBounds separately add the group's own node labels and its
 * label insets.
 */
package layout.partition;

import app.geom.OrientedRect;
import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeMap;
import app.base.GraphEdge;
import app.base.NodeCursor;
import app.base.ObjectMap;
import app.layout.ports.LabelInsets;
import app.layout.ports.LabelParameters;
import app.layout.ports.LabelSide;
import app.layout.ports.LayoutGraph;
import app.layout.ports.NodeBox;
import app.layout.ports.EdgeInfo;
import app.layout.ports.LayoutKeys;
import app.geom.Point;
import app.geom.Range;
import app.geom.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class PartitionLayouter {
    /**
     * The group element whose node box anchors every placement; final label positions are relative
     * to its top-left corner.
     */
    private final Edge group;
    private final LayoutGraph graph;
    /**
     * Holds a Relay for the group when its labels come from a single relayed edge; it is looked up
     * with the group as key.
     */
    private final DataMap nodeMapping;
    /**
     * Per-edge entry read by isSideCompatible; a flipped OrientedPair stops an outgoing label from
     * passing on visibility alone.
     */
    private final ObjectMap labelMap;
    private static final int SIDE_NORTH = 0;
    private static final int SIDE_EAST = 1;
    private static final int SIDE_SOUTH = 2;
    private static final int SIDE_WEST = 3;
    private static final int SIDE_NONE = 4;
    /**
     * Alignment codes shared by stackAndAlign's alignment argument and getSideCode's result;
     * getSideCode returns 4 when no side rule matches.
     */
    private static final int ALIGN_START = 1;
    private static final int ALIGN_CENTER = 2;
    private static final int ALIGN_END = 3;

    PartitionLayouter(Edge group, LayoutGraph graph, DataMap nodeMapping, ObjectMap labelMap) {
        this.group = group;
        this.graph = graph;
        this.nodeMapping = nodeMapping;
        this.labelMap = labelMap;
    }

    /**
     * Does nothing unless the graph has an EDGE_LABELS map and the group has at least one edge.
     * preferredRoots and preferredLeaves hold PortPlacement entries, which are used for the
     * incoming and outgoing side once the context has placed the group.
     */
    void layoutGroupSides(BoundsSink sink, LayoutContext context, List preferredRoots, List preferredLeaves) {
        DataMap labelData = graph.getData(LayoutKeys.EDGE_LABELS);
        if (labelData != null && group.getDegree() != 0) {
            // A Relay group is handled by placeSingleChild; while PartitionFlags.branchFlag is
            // false the method returns right after, skipping the side passes.
            if (isGroupRelay()) {
                placeSingleChild(sink, labelData, context);
                if (!PartitionFlags.branchFlag)
                    return;
            }
            // The incoming side stacks with alignment 3 and the outgoing side with ALIGN_START, so
            // each side forms its own stack and sink entries.
            if (group.getInDegree() > 0) {
                placeChildrenOnSides(sink, labelData, preferredRoots, preferredLeaves, context, true);
            }
            if (group.getOutDegree() > 0) {
                placeChildrenOnSides(sink, labelData, preferredRoots, preferredLeaves, context, false);
            }
        }
    }

    private boolean isGroupRelay() {
        Object mapped = nodeMapping.get(group);
        return mapped instanceof Relay;
    }

    /**
     * Keeps the relayed edge's labels that are visible and have positive width and height, anchors
     * each at the group's node centre and stacks them with ALIGN_CENTER. The placer runs on every
     * label, including rejected ones. If no label qualifies, the sink receives nothing.
     */
    private void placeSingleChild(BoundsSink sink, DataMap labelData, LayoutContext context) {
        boolean z = PartitionFlags.branchFlag;
        Relay relay = (Relay) nodeMapping.get(group);
        GraphEdge childEdge = relay.getEdge();
        Map positions = new HashMap();
        List validLabels = new ArrayList();
        EdgeInfo[] labels = (EdgeInfo[]) labelData.get(childEdge);
        boolean skip;
        collect: {
            if (labels != null) {
                for (int i = 0; i < labels.length; ++i) {
                    EdgeInfo label = labels[i];
                    OrientedRect rect = label.getBounds();
                    context.getPlacer().cacheAndRotate(graph, label, LabelSide.SOUTH);
                    boolean visible = label.getLabelParams().isVisible();
                    if (z) {
                        skip = visible;
                        break collect;
                    }
                    if (visible && rect.getWidth() > 0.0 && rect.getHeight() > 0.0) {
                        validLabels.add(label);
                        positions.put(label, graph.getNodeCenter(group));
                    }
                }
            }
            skip = validLabels.isEmpty();
        }
        if (!skip) {
            stackAndAlign(sink, validLabels, positions, ALIGN_CENTER, context);
        }
    }

    /**
     * When forward is true it handles the incoming side (preferredRoots, predecessors, source
     * anchors); when false, the outgoing side (preferredLeaves, successors, target anchors). Every
     * collected label gets an entry in positions, which stackAndAlign requires.
     */
    private void placeChildrenOnSides(BoundsSink sink, DataMap labelData, List preferredRoots, List preferredLeaves, LayoutContext context, boolean forward) {
        boolean z = PartitionFlags.branchFlag;
        Map positions = new HashMap();
        List validLabels = new ArrayList();
        List candidates = forward ? preferredRoots : preferredLeaves;
        double count = forward ? group.getInDegree() : group.getOutDegree();
        // The placement path needs a placed group, a candidate list and at least two edges on the
        // side; a side with exactly one edge always takes the anchor path below.
        if (context.isGroupPlaced(group) && candidates != null && count > 1.0) {
            EdgeMap edgeMap = context.getEdgeMap();
            Iterator iter = candidates.iterator();
            while (iter.hasNext()) {
                PortPlacement placement = (PortPlacement) iter.next();
                GraphEdge childEdge = placement.getAnchor();
                Edge childNode = forward ? childEdge.getSource() : childEdge.getTarget();
                // When the far end maps to a Relay in the context's edge map, the relayed edge
                // supplies the labels instead of the candidate edge.
                if (edgeMap.get(childNode) instanceof Relay) {
                    childEdge = ((Relay) edgeMap.get(childNode)).getEdge();
                }
                EdgeInfo[] labels = (EdgeInfo[]) labelData.get(childEdge);
                if (labels == null) {
                    continue;
                }
                for (int i = 0; i < labels.length; ++i) {
                    EdgeInfo label = labels[i];
                    OrientedRect rect = label.getBounds();
                    context.getPlacer().cacheAndRotate(graph, label, LabelSide.SOUTH);
                    boolean compatible = isSideCompatible(rect, label.getLabelParams(), childEdge, forward);
                    if (z) {
                        break;
                    }
                    if (compatible) {
                        validLabels.add(label);
                        Point anchorPos = getSideOffset(childEdge, forward);
                        Point clampedPos = placement.toPoint();
                        NodeInfo nodeInfo = context.getNodeInfo(childEdge);
                        // Radius is the NodeInfo's right extent for incoming labels and its left
                        // extent for outgoing ones.
                        double radius = forward ? nodeInfo.getRight() : nodeInfo.getLeft();
                        NodeBox box = graph.getNodeBox(group);
                        // When the anchor lies right of the placement point, x becomes the smaller
                        // of box left minus radius and the point x; when it lies left, x becomes
                        // the larger of box right plus radius and the point x. For example, box x
                        // 100..160, radius 10, point x 150 and anchor x 170 give min(90,150) = 90.
                        // Equal x keeps the point.
                        if (anchorPos.getX() > clampedPos.getX()) {
                            positions.put(label, new Point(Math.min(box.getX() - radius, clampedPos.getX()), clampedPos.getY()));
                        } else if (anchorPos.getX() < clampedPos.getX()) {
                            positions.put(label, new Point(Math.max(box.getX() + box.getWidth() + radius, clampedPos.getX()), clampedPos.getY()));
                            if (z) {
                                positions.put(label, clampedPos);
                            }
                        } else {
                            positions.put(label, clampedPos);
                        }
                    }
                }
            }
        } else {
            // Anchor path: each neighbouring edge's own source or target anchor becomes the
            // label's position.
            NodeCursor cursor = selectSideIterator(forward);
            while (cursor.valid()) {
                GraphEdge childEdge = cursor.node();
                EdgeInfo[] labels = (EdgeInfo[]) labelData.get(childEdge);
                if (z) {
                    return;
                }
                if (labels != null) {
                    for (int i = 0; i < labels.length; ++i) {
                        EdgeInfo label = labels[i];
                        OrientedRect rect = label.getBounds();
                        context.getPlacer().cacheAndRotate(graph, label, LabelSide.SOUTH);
                        boolean compatible = isSideCompatible(rect, label.getLabelParams(), childEdge, forward);
                        if (z) {
                            break;
                        }
                        if (compatible) {
                            validLabels.add(label);
                            positions.put(label, getSideOffset(childEdge, forward));
                        }
                    }
                }
                cursor.next();
                if (z) {
                    break;
                }
            }
        }
        // A side with no compatible label adds nothing to the sink.
        if (!validLabels.isEmpty()) {
            stackAndAlign(sink, validLabels, positions, forward ? ALIGN_END : ALIGN_START, context);
        }
    }

    /**
     * Boxes without positive width and height are never compatible. An incoming label needs
     * isFixedToStart. An outgoing label passes when free, or when visible and its labelMap entry
     * is not a flipped OrientedPair; a missing or other entry counts as side 1.
     */
    private boolean isSideCompatible(OrientedRect rect, LabelParameters labelParams, GraphEdge edge, boolean forward) {
        if (rect.getWidth() > 0.0 && rect.getHeight() > 0.0) {
            if (forward) {
                return labelParams.isFixedToStart();
            }
            Object orientation = labelMap.get(edge);
            int side = 1;
            if (orientation instanceof OrientedPair) {
                side = ((OrientedPair) orientation).isFlipped() ? 0 : 1;
            }
            return labelParams.isFree() || side != 0 && labelParams.isVisible();
        }
        return false;
    }

    private NodeCursor selectSideIterator(boolean forward) {
        return forward ? group.getPredecessors() : group.getSuccessors();
    }

    private Point getSideOffset(GraphEdge edge, boolean forward) {
        return forward ? graph.getSourceAnchor(edge) : graph.getTargetAnchor(edge);
    }

    /**
     * Every label in labels must have a Point in positions, or the unboxing below fails. Each
     * label is set horizontally around its anchor x by getSideCode, then shifted vertically
     * against a running Range so that labels in the same stack are placed one after another. A
     * shared shift follows, and then the boxes are written to the sink.
     */
    private void stackAndAlign(BoundsSink sink, List labels, Map positions, int alignment, LayoutContext context) {
        boolean z = PartitionFlags.branchFlag;
        NodeBox groupRect = graph.getNodeBox(group);
        LabelSide side = LabelSide.SOUTH;
        // The sort fixes the stacking order, and the partition reset below compares only
        // neighbours in that order.
        Collections.sort(labels, new EdgeEndData(null));
        // ALIGN_START and ALIGN_CENTER stack from the sink's minimum y, and ALIGN_END from its
        // minimum x; the seed Range has unbounded extent in both directions.
        boolean horizontal = alignment == ALIGN_START || alignment == ALIGN_CENTER;
        double minSpan = Double.MAX_VALUE;
        double maxSpan = -Double.MAX_VALUE;
        Range range;
        if (horizontal) {
            range = new Range(-Double.MAX_VALUE, Double.MAX_VALUE, sink.getMinY());
            minSpan = sink.getMinY();
        } else {
            range = new Range(-Double.MAX_VALUE, Double.MAX_VALUE, sink.getMinX());
            maxSpan = sink.getMinX();
        }
        double padding = context.getSpacing();
        LabelParameters prevParams = null;
        Iterator iter = labels.iterator();
        while (iter.hasNext()) {
            EdgeInfo label = (EdgeInfo) iter.next();
            double offset = ((Point) positions.get(label)).getX();
            LabelParameters labelParams = label.getLabelParams();
            if (z) {
                break;
            }
            // a new partition starts a fresh stack
            if (prevParams != null && prevParams.getPartition() != labelParams.getPartition()) {
                if (horizontal) {
                    range.reset(-Double.MAX_VALUE, Double.MAX_VALUE, range.getMax());
                    if (z) {
                        range.reset(-Double.MAX_VALUE, Double.MAX_VALUE, range.getMin());
                    }
                } else {
                    range.reset(-Double.MAX_VALUE, Double.MAX_VALUE, range.getMin());
                }
            }
            // Negative label spacing is treated as 0.
            double spacing = Math.max(0.0, labelParams.getSpacing());
            int sideCode = getSideCode(label, side);
            double labelWidth = label.getLabelSize();
            // Code 3 ends the label spacing before the anchor, ALIGN_CENTER starts it spacing
            // after, and any other code centres it; anchor 50, size 20 and spacing 5 give x 25, 55
            // or 40.
            if (sideCode == ALIGN_END) {
                label.setPosition(offset - labelWidth - spacing, label.getY());
            } else if (sideCode == ALIGN_CENTER) {
                label.setPosition(offset + spacing, label.getY());
                if (z) {
                    label.setPosition(offset - labelWidth * 0.5, label.getY());
                }
            } else {
                label.setPosition(offset - labelWidth * 0.5, label.getY());
            }
            OrientedRect rect = label.getBounds();
            double dy;
            if (horizontal) {
                // The label's edge profile is measured against the accumulated range and the label
                // moves in y by that distance, with context.getSpacing() as padding. The range is
                // then extended by the label's opposite profile so the next label stacks beyond
                // it.
                dy = -range.distanceTo(PortRectangles.leftEdgeRange(rect)) + padding;
                if (z) {
                    dy = PortRectangles.rightEdgeRange(rect).distanceTo(range) - padding;
                }
            } else {
                dy = PortRectangles.rightEdgeRange(rect).distanceTo(range) - padding;
            }
            label.setPosition(label.getX(), label.getY() + dy);
            if (horizontal) {
                range.extendToMax(PortRectangles.rightEdgeRange(rect));
                maxSpan = range.getMax();
                if (z) {
                    range.extendToMin(PortRectangles.leftEdgeRange(rect));
                    minSpan = range.getMin();
                }
            } else {
                range.extendToMin(PortRectangles.leftEdgeRange(rect));
                minSpan = range.getMin();
            }
            prevParams = labelParams;
            if (!z) {
                continue;
            }
            break;
        }
        // Only ALIGN_CENTER gets a shared shift: the group height minus the midpoint of the
        // stacked span, e.g. height 40 with a span of 10..30 moves every label by 20.
        double adjust = 0.0;
        if (alignment == ALIGN_CENTER) {
            adjust = graph.getNodeHeight(group) - (maxSpan + minSpan) * 0.5;
        }
        Iterator finalIter = labels.iterator();
        while (finalIter.hasNext()) {
            EdgeInfo label = (EdgeInfo) finalIter.next();
            label.setPosition(label.getX(), label.getY() + adjust);
            // The sink gets the absolute box before the position is rewritten relative to the
            // group box's top-left corner, so these two steps cannot swap.
            sink.add(label.getBounds());
            label.setPosition(label.getX() - groupRect.getX(), label.getY() - groupRect.getY());
            if (z) {
                break;
            }
        }
    }

    /**
     * Combines the left, right or centre side flag with near-start or near-end and with a
     * north/south (late) or west/east (early) side into codes 3, ALIGN_CENTER, 0 or ALIGN_START.
     * Hidden labels and unmatched cases give 4. stackAndAlign always passes SOUTH, so only 3,
     * ALIGN_CENTER or 4 can come back there.
     */
    private int getSideCode(EdgeInfo label, LabelSide s) {
        LabelParameters labelParams = label.getLabelParams();
        if (!labelParams.isHidden()) {
            boolean isEarlyEdge = s == LabelSide.WEST || s == LabelSide.EAST;
            boolean isLateEdge = s == LabelSide.NORTH || s == LabelSide.SOUTH;
            // Tests run in order and the first match wins, so parameters meeting both a near-end
            // and a near-start rule get code 3.
            if (labelParams.hasLeftSide() && s == LabelSide.NORTH && labelParams.isNearEnd() || labelParams.hasLeftSide() && s == LabelSide.SOUTH && labelParams.isNearStart() || labelParams.hasRightSide() && isLateEdge && labelParams.isNearEnd() || labelParams.hasCenterSide() && isLateEdge && labelParams.isNearEnd()) {
                return ALIGN_END;
            }
            if (labelParams.hasLeftSide() && s == LabelSide.NORTH && labelParams.isNearStart() || labelParams.hasLeftSide() && s == LabelSide.SOUTH && labelParams.isNearEnd() || labelParams.hasRightSide() && isLateEdge && labelParams.isNearStart() || labelParams.hasCenterSide() && isLateEdge && labelParams.isNearStart()) {
                return ALIGN_CENTER;
            }
            if (labelParams.hasLeftSide() && s == LabelSide.WEST && labelParams.isNearStart() || labelParams.hasLeftSide() && s == LabelSide.EAST && labelParams.isNearEnd() || labelParams.hasRightSide() && isEarlyEdge && labelParams.isNearEnd() || labelParams.hasCenterSide() && isEarlyEdge && labelParams.isNearStart()) {
                return 0;
            }
            if (labelParams.hasLeftSide() && s == LabelSide.WEST && labelParams.isNearEnd() || labelParams.hasLeftSide() && s == LabelSide.EAST && labelParams.isNearStart() || labelParams.hasRightSide() && isEarlyEdge && labelParams.isNearStart() || labelParams.hasCenterSide() && isEarlyEdge && labelParams.isNearEnd()) {
                return ALIGN_START;
            }
        }
        return SIDE_NONE;
    }

    /**
     * Adds each NODE_LABELS box of the group to the sink offset by the group box centre, e.g.
     * centre (50,30) and a label at (-10,-5) of size 20x10 report (40,25,20,10). Without a map or
     * labels, nothing is added.
     */
    void addGroupBounds(BoundsSink sink) {
        boolean z = PartitionFlags.branchFlag;
        NodeBox box = graph.getNodeBox(group);
        DataMap labelData = graph.getData(LayoutKeys.NODE_LABELS);
        if (labelData != null) {
            EdgeInfo[] labels = (EdgeInfo[]) labelData.get(group);
            if (labels != null) {
                double centerX = box.getX() + box.getWidth() / 2.0;
                double centerY = box.getY() + box.getHeight() / 2.0;
                for (int i = 0; i < labels.length; ++i) {
                    Rect r = labels[i].getBounds().getRect();
                    sink.add(r.x + centerX, r.y + centerY, r.width, r.height);
                    if (z) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds the group rectangle grown by its LabelInsets on each side, e.g. box (10,10,100,50) with
     * insets left 5, top 8, right 5, bottom 2 gives (5,2,110,60). Without insets, nothing is
     * added.
     */
    void addLabelBounds(BoundsSink sink) {
        LabelInsets labelInsets = LabelInsets.forNode(graph, group);
        if (labelInsets != null) {
            Rect groupBox = graph.getNodeRect(group);
            double minX = groupBox.getX() - labelInsets.left;
            double minY = groupBox.getY() - labelInsets.top;
            double width = groupBox.getWidth() + labelInsets.left + labelInsets.right;
            double height = groupBox.getHeight() + labelInsets.top + labelInsets.bottom;
            sink.add(minX, minY, width, height);
        }
    }
}

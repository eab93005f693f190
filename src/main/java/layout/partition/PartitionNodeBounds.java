/*
 * Computes the bounding rectangle of a layout graph for the partition layout. It starts from
 * GraphBounds.compute over all edges and nodes and widens the result with label boxes. Node-label
 * boxes are added as they are, except for elements held in the shared groupNodeSet. Edge-label
 * boxes are first mapped through the orientation and mirroring stored under the graph's
 * PARTITION_ORIENTATION_DPKEY data. The widened rectangle is passed to the inherited withBounds
 * together with the edge and list given to calculateBounds.
 */
package layout.partition;

import app.geom.Rect;
import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.NodeCursor;
import app.layout.ports.EdgeInfo;
import app.layout.ports.GraphBounds;
import app.layout.ports.LayoutGraph;
import app.layout.ports.LayoutKeys;
import app.layout.ports.PartitionOrientation;
import app.layout.ports.bounds.AbstractBoundsProvider;
import app.support.KeyDerivation;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;

/**
 * Bounds provider built by the caller with a layout context and a set of elements whose node
 * labels must not enlarge the bounds.
 */
class PartitionNodeBounds extends AbstractBoundsProvider {
    private final PartitionLayoutHelper owner;
    private final LayoutContext context;
    /**
     * Raw set tested with contains() for each element of graph.edges(); members are skipped when
     * node-label boxes are collected.
     */
    private final HashSet groupNodeSet;
    private static final long key = KeyDerivation.of(1832198326971840087L, 3231410659621317996L, null).derive(146257814886761L);

    PartitionNodeBounds(PartitionLayoutHelper owner, LayoutContext context, HashSet groupNodeSet) {
        this.owner = owner;
        this.context = context;
        this.groupNodeSet = groupNodeSet;
    }

    @Override
    public Rectangle2D calculateBounds(LayoutGraph graph, Edge edge, EdgeList list) {
        boolean z = PartitionFlags.branchFlag;
        boolean hasLabels;
        Rectangle2D bounds = GraphBounds.compute(graph, graph.edges(), graph.nodes(), false, false, true);
        DataMap labelData;
        if (context.hasNodeLabels()) {
            labelData = graph.getData(LayoutKeys.NODE_LABELS);
            if (labelData != null) {
                for (EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
                    Edge candidate = edges.edge();
                    // Elements listed in groupNodeSet contribute no label boxes, so their labels
                    // never widen the result.
                    if (groupNodeSet.contains(candidate)) {
                        continue;
                    }
                    EdgeInfo[] labelArray = (EdgeInfo[]) labelData.get(candidate);
                    if (labelArray != null) {
                        for (int i = 0; i < labelArray.length; ++i) {
                            Rect r = labelArray[i].getBounds().getRect();
                            // Adding two opposite corners is enough because Rectangle2D.add grows
                            // to the union, e.g. bounds (0,0,10,10) with a label spanning x 8..14
                            // and y 2..5 become (0,0,14,10).
                            bounds.add(r.getX(), r.getY());
                            bounds.add(r.getX() + r.getWidth(), r.getY() + r.getHeight());
                        }
                    }
                    if (z) {
                        break;
                    }
                }
            }
        }
        hasLabels = context.hasEdgeLabels();
        if (hasLabels) {
            labelData = graph.getData(LayoutKeys.EDGE_LABELS);
            if (labelData != null) {
                for (NodeCursor nodes = graph.nodes(); nodes.valid(); nodes.next()) {
                    EdgeInfo[] labelArray = (EdgeInfo[]) labelData.get(nodes.node());
                    if (labelArray != null) {
                        for (int i = 0; i < labelArray.length; ++i) {
                            Rect r = labelArray[i].getBounds().getRect();
                            // The box is re-expressed as centre plus half sizes so each
                            // orientation can swap or negate the centre while keeping the extents,
                            // e.g. a 4x6 box at (10,20) gives centre (12,23) with half sizes 2 and
                            // 3.
                            double halfWidth = r.getWidth() * 0.5;
                            double halfHeight = r.getHeight() * 0.5;
                            double centerX = r.getX() + halfWidth;
                            double centerY = r.getY() + halfHeight;
                            // label boxes are mapped into the rotated or mirrored partition space
                            if (isPartitionFlipped(graph)) {
                                // Flipped: 0 negates x, 1 swaps the axes, 2 negates y, 3 swaps and
                                // negates both; for centre (12,23) and half sizes 2 and 3, case 1
                                // adds corners (20,10) and (26,14). A value outside 0..3 adds
                                // nothing for that label.
                                switch (getPartitionOrientation(graph)) {
                                    case 0:
                                        bounds.add(-centerX - halfWidth, centerY - halfHeight);
                                        bounds.add(-centerX + halfWidth, centerY + halfHeight);
                                        break;
                                    case 1:
                                        bounds.add(centerY - halfHeight, centerX - halfWidth);
                                        bounds.add(centerY + halfHeight, centerX + halfWidth);
                                        break;
                                    case 2:
                                        bounds.add(centerX - halfWidth, -centerY - halfHeight);
                                        bounds.add(centerX + halfWidth, -centerY + halfHeight);
                                        break;
                                    case 3:
                                        bounds.add(-centerY - halfHeight, -centerX - halfWidth);
                                        bounds.add(-centerY + halfHeight, -centerX + halfWidth);
                                        break;
                                }
                            } else {
                                // Unflipped: 0 keeps the coordinates, 1 maps the centre (x,y) to
                                // (-y,x), 2 to (-x,-y) and 3 to (y,-x), with the half sizes
                                // swapped whenever the axes are.
                                switch (getPartitionOrientation(graph)) {
                                    case 0:
                                        bounds.add(centerX - halfWidth, centerY - halfHeight);
                                        bounds.add(centerX + halfWidth, centerY + halfHeight);
                                        break;
                                    case 1:
                                        bounds.add(-centerY - halfHeight, centerX - halfWidth);
                                        bounds.add(-centerY + halfHeight, centerX + halfWidth);
                                        break;
                                    case 2:
                                        bounds.add(-centerX - halfWidth, -centerY - halfHeight);
                                        bounds.add(-centerX + halfWidth, -centerY + halfHeight);
                                        break;
                                    case 3:
                                        bounds.add(centerY - halfHeight, -centerX - halfWidth);
                                        bounds.add(centerY + halfHeight, -centerX + halfWidth);
                                }
                            }
                            if (z) break;
                        }
                    }
                    if (z) break;
                }
            }
        }
        // The inherited withBounds receives the enlarged rectangle along with the edge and list
        // passed to this call.
        return withBounds(graph, edge, list, bounds);
    }

    /**
     * Reads the PortOrientation stored for the graph object itself under
     * PARTITION_ORIENTATION_DPKEY; without that data map, orientation counts as not flipped.
     */
    private boolean isPartitionFlipped(Graph graph) {
        long check = key ^ 0x780000ecc1aL;
        DataMap data = graph.getData("PARTITION_ORIENTATION_DPKEY");
        if (data != null) {
            PartitionOrientation po = (PartitionOrientation) data.get(graph);
            return po.isMirrored(po.getOrientation());
        }
        return false;
    }

    /**
     * Supplies the switch selector used in calculateBounds. Without the data map it returns 0, and
     * isPartitionFlipped then returns false, so labels are added untransformed.
     */
    private byte getPartitionOrientation(Graph graph) {
        long m = key ^ 0x4413ad576d53L;
        DataMap data = graph.getData("PARTITION_ORIENTATION_DPKEY");
        if (data != null) {
            return ((PartitionOrientation) data.get(graph)).getOrientation();
        }
        return 0;
    }
}

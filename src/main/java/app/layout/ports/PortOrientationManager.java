/*
 * Moves edge label parameters between their stored form and a form expressed in the partition
 * orientation the graph keeps under a fixed data key. saveOriginalPorts and restoreOriginalPorts
 * swap every label's parameters for a normalized copy and back, using a map from copy to original.
 * cacheAndRotate and undoRotation do the same for one label, also setting its up vector and, on
 * undo, turning its anchor. The static helpers turn sides, test mirror bits and turn angles into
 * up vectors without an instance.
 */
package app.layout.ports;

import app.base.DataMap;
import app.base.Graph;
import app.base.NodeCursor;
import app.geom.OrientedBox;
import app.geom.Point;
import app.geom.Vector2D;
import app.support.KeyDerivation;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns edge label parameters and label layouts into the frame given by a graph's
 * partition orientation and restores them afterwards; also offers helpers for turning
 * sides and points.
 */
public class PortOrientationManager {
    /**
     * The graph stores its PartitionOrientation under this key, looked up with the graph itself as
     * the item.
     */
    private static final String ORIENTATION_KEY = "PARTITION_ORIENTATION_DPKEY";
    /**
     * Maps label info to the parameters and side recorded by cacheAndRotate; an entry means that
     * label is currently rotated.
     */
    private final Map savedStates = new HashMap();
    /**
     * Maps each normalized copy to the parameters it replaced; saveOriginalPorts fills it and
     * restoreOriginalPorts reads it.
     */
    private final Map originalParameters = new HashMap();
    private static final long SEED = KeyDerivation.of(-3526593709842756859L, -8133764862302409818L, null).derive(175844460093988L);

    /**
     * Falls back to orientation 0 when no provider exists, which makes rotatePoint and rotatedSide
     * the identity.
     */
    private static byte orientationOf(Graph p) {
        long derived = SEED ^ 0x31847da8848cL;
        DataMap orientationMap = p.getDataProvider(ORIENTATION_KEY);
        if (orientationMap != null) {
            return ((PartitionOrientation) orientationMap.get(p)).getOrientation();
        }
        return (byte) 0;
    }

    /**
     * False when no orientation provider is registered; otherwise the orientation object decides
     * for its own current byte.
     */
    static boolean isPartitionFlipped(Graph p) {
        long derived = SEED ^ 0x5b355e5b4040L;
        DataMap orientationMap = p.getDataProvider(ORIENTATION_KEY);
        if (orientationMap != null) {
            PartitionOrientation orientation = (PartitionOrientation) orientationMap.get(p);
            return orientation.isMirrored(orientation.getOrientation());
        }
        return false;
    }

    /**
     * Graphs without label info are left alone, and nodes whose info array is null are skipped.
     */
    public void saveOriginalPorts(Graph p) {
        boolean tracing = LayoutGraph.tracing;
        DataMap infoMap = p.getDataProvider(LayoutKeys.EDGE_LABEL_INFO);
        if (infoMap == null) {
            return;
        }
        NodeCursor nodes = p.nodes();
        while (true) {
            if (nodes.ok()) {
                EdgeInfo[] infos = (EdgeInfo[]) infoMap.get(nodes.node());
                if (infos != null) {
                    int i = 0;
                    while (true) {
                        if (i >= infos.length) {
                            break;
                        }
                        EdgeInfo info = infos[i];
                        LabelParameters original = info.getParameters();
                        LabelParameters normalized = normalizedCopy(original);
                        // Recorded before the swap so restoreOriginalPorts can find the original
                        // from the parameters object now on the info.
                        this.originalParameters.put(normalized, original);
                        info.setParameters(normalized);
                        i++;
                        if (tracing) {
                            return;
                        }
                    }
                }
                nodes.next();
                if (tracing) {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Expects saveOriginalPorts to have run on this graph with those parameters still in place. A
     * parameters object missing from the map yields null, and that null is what gets set.
     */
    public void restoreOriginalPorts(Graph p) {
        boolean tracing = LayoutGraph.tracing;
        DataMap infoMap = p.getDataProvider(LayoutKeys.EDGE_LABEL_INFO);
        if (infoMap == null) {
            return;
        }
        NodeCursor nodes = p.nodes();
        while (true) {
            if (nodes.ok()) {
                EdgeInfo[] infos = (EdgeInfo[]) infoMap.get(nodes.node());
                if (infos != null) {
                    int i = 0;
                    while (true) {
                        if (i >= infos.length) {
                            break;
                        }
                        EdgeInfo info = infos[i];
                        info.setParameters((LabelParameters) this.originalParameters.get(info.getParameters()));
                        i++;
                        if (tracing) {
                            return;
                        }
                    }
                }
                nodes.next();
                if (tracing) {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Rotates one label into the partition frame after recording its original state. A repeat call
     * for the same info returns at once, so rotations never stack until undoRotation clears the
     * record.
     */
    public void cacheAndRotate(Graph p, EdgeInfo info, LabelSide side) {
        if (this.savedStates.containsKey(info)) {
            return;
        }
        LabelParameters original = info.getParameters();
        LabelSide turnedSide = rotatedSide(p, side);
        // The side recorded is the turned one, not the side passed in.
        this.savedStates.put(info, new SavedLabelState(original, turnedSide, null));
        // Rotation starts from the normalized copy, so the flag queries in rotatedParameters see
        // explicit codes.
        info.setParameters(rotatedParameters(p, normalizedCopy(original), turnedSide));
        // The up vector comes from the rotated parameters just installed, paired with the unturned
        // side.
        alignPort(info, side);
    }

    /**
     * Gives every setting one explicit code chosen from the flag queries. Along the edge: 4 at
     * target, 1 at source, else 2. Side: 8 on edge, 16 left, else 32. Side reference: 1
     * flow-relative, 2 absolute with left in north, else 4. Angle reference: 2 flow-relative, else
     * 1. Right-side rotation: 1 co-rotating, else 2. Right-side offset: 1 none, else 2.
     */
    private LabelParameters normalizedCopy(LabelParameters parameters) {
        boolean tracing = LayoutGraph.tracing;
        LabelParameters copy = new LabelParameters(parameters);
        alongEdge:
        {
            if (parameters.isAtTarget()) {
                copy.setPlacementAlongEdge((byte) 4);
                if (!tracing) {
                    break alongEdge;
                }
            }
            if (parameters.isAtSource()) {
                copy.setPlacementAlongEdge((byte) 1);
                if (tracing) {
                    copy.setPlacementAlongEdge((byte) 2);
                }
            } else {
                copy.setPlacementAlongEdge((byte) 2);
            }
        }
        sideOfEdge:
        {
            if (parameters.isOnEdge()) {
                copy.setSideOfEdge((byte) 8);
                if (!tracing) {
                    break sideOfEdge;
                }
            }
            if (parameters.isLeftOfEdge()) {
                copy.setSideOfEdge((byte) 16);
                if (tracing) {
                    copy.setSideOfEdge((byte) 32);
                }
            } else {
                copy.setSideOfEdge((byte) 32);
            }
        }
        sideReference:
        {
            if (parameters.isSideRelativeToEdgeFlow()) {
                copy.setSideReference((byte) 1);
                if (!tracing) {
                    break sideReference;
                }
            }
            if (parameters.isSideAbsoluteWithLeftInNorth()) {
                copy.setSideReference((byte) 2);
                if (tracing) {
                    copy.setSideReference((byte) 4);
                }
            } else {
                copy.setSideReference((byte) 4);
            }
        }
        if (parameters.isAngleRelativeToEdgeFlow()) {
            copy.setAngleReference((byte) 2);
            if (tracing) {
                copy.setAngleReference((byte) 1);
            }
        } else {
            copy.setAngleReference((byte) 1);
        }
        if (parameters.isAngleCoRotatingOnRightSide()) {
            copy.setAngleRotationOnRightSide((byte) 1);
            if (tracing) {
                copy.setAngleRotationOnRightSide((byte) 2);
            }
        } else {
            copy.setAngleRotationOnRightSide((byte) 2);
        }
        if (parameters.hasNoAngleOffsetOnRightSide()) {
            copy.setAngleOffsetOnRightSide((byte) 1);
            if (!tracing) {
                return copy;
            }
        }
        copy.setAngleOffsetOnRightSide((byte) 2);
        return copy;
    }

    /**
     * The anchor is turned before the parameters change, and it is written back whether or not a
     * saved state existed.
     */
    public void undoRotation(Graph p, EdgeInfo info) {
        Point anchor = rotatePoint(p, info.getLayout().getAnchor());
        SavedLabelState state = (SavedLabelState) this.savedStates.get(info);
        if (state != null) {
            // The normalized original stays only long enough for alignPort to use it with the
            // recorded side. The untouched original then goes back and the record is dropped, so
            // cacheAndRotate can rotate the label again.
            info.setParameters(normalizedCopy(SavedLabelState.parametersOf(state)));
            alignPort(info, SavedLabelState.sideOf(state));
            info.setParameters(SavedLabelState.parametersOf(state));
            this.savedStates.remove(info);
        }
        info.getLayout().setAnchor(anchor);
    }

    /**
     * Expresses the label relative to edge flow: side reference 1 and angle reference 2 are the
     * flow-relative codes normalizedCopy uses.
     */
    private LabelParameters rotatedParameters(Graph p, LabelParameters parameters, LabelSide side) {
        LabelParameters copy = new LabelParameters(parameters);
        copy.setSideOfEdge(sideAfterRotation(p, parameters, side));
        copy.setSideReference((byte) 1);
        double angle = angleAfterRotation(p, parameters, side);
        // Right-of-edge adjustments are folded into the angle; for example, 0.5 with
        // counter-rotation and half-turn becomes (π − 0.5) + π. The codes 1 set below mark them as
        // not to be applied again.
        if (parameters.isRightOfEdge()) {
            if (copy.isAngleCounterRotatingOnRightSide()) {
                angle = Math.PI - angle;
            }
            if (copy.hasHalfTurnAngleOffsetOnRightSide()) {
                angle += Math.PI;
            }
        }
        copy.setAngle(angle);
        copy.setAngleReference((byte) 2);
        copy.setAngleRotationOnRightSide((byte) 1);
        copy.setAngleOffsetOnRightSide((byte) 1);
        return copy;
    }

    private byte sideAfterRotation(Graph p, LabelParameters parameters, LabelSide side) {
        byte sideOfEdge = parameters.getSideOfEdge();
        // Absolute sides with left in north flip for EAST and SOUTH; those with right in north
        // flip for EAST and NORTH. A mirrored partition flips once more, so the two together
        // cancel.
        if ((parameters.isSideAbsoluteWithLeftInNorth() && (side == LabelSide.EAST || side == LabelSide.SOUTH)) || (parameters.isSideAbsoluteWithRightInNorth() && (side == LabelSide.EAST || side == LabelSide.NORTH))) {
            sideOfEdge = flipSide(sideOfEdge);
        }
        if (isPartitionFlipped(p)) {
            sideOfEdge = flipSide(sideOfEdge);
        }
        return sideOfEdge;
    }

    /**
     * Flow-relative angles and NORTH stay as given; otherwise WEST adds π/2, SOUTH π and EAST
     * 3π/2. Mirroring then gives π minus the angle, so 0.2 on SOUTH becomes π − (π + 0.2) = −0.2.
     */
    private double angleAfterRotation(Graph p, LabelParameters parameters, LabelSide side) {
        boolean tracing = LayoutGraph.tracing;
        double angle = parameters.getAngle();
        turn:
        {
            if (parameters.isAngleRelativeToEdgeFlow()) {
                angle += 0.0d;
                if (!tracing) {
                    break turn;
                }
            }
            if (side == LabelSide.NORTH) {
                angle += 0.0d;
                if (!tracing) {
                    break turn;
                }
            }
            if (side == LabelSide.WEST) {
                angle += Math.PI / 2;
                if (!tracing) {
                    break turn;
                }
            }
            if (side == LabelSide.SOUTH) {
                angle += Math.PI;
                if (!tracing) {
                    break turn;
                }
            }
            if (side == LabelSide.EAST) {
                angle += 3 * Math.PI / 2;
            }
        }
        if (isPartitionFlipped(p)) {
            angle = Math.PI - angle;
        }
        return angle;
    }

    /**
     * Unmirrored, 0 keeps the point, 1 negates y, 2 swaps and negates both, and 3 negates x; for
     * example, (3, 4) under 2 gives (−4, −3). The mirrored table treats 1 as the identity instead.
     */
    private Point rotatePoint(Graph p, Point point) {
        byte orientation = orientationOf(p);
        if (isPartitionFlipped(p)) {
            switch (orientation) {
                case 0:
                    return new Point(-point.getY(), point.getX());
                case 1:
                    return new Point(point.getX(), point.getY());
                case 2:
                    return new Point(point.getY(), -point.getX());
                case 3:
                    return new Point(-point.getX(), -point.getY());
                default:
                    if (LayoutGraph.tracing) {
                        break;
                    }
                    return point;
            }
        }
        switch (orientation) {
            case 0:
                return point;
            case 1:
                return new Point(point.getX(), -point.getY());
            case 2:
                return new Point(-point.getY(), -point.getX());
            case 3:
                return new Point(-point.getX(), point.getY());
            default:
                return point;
        }
    }

    /**
     * The side is first opposed when the partition is mirrored and the side reacts to mirroring,
     * then turned by orientation; an orientation outside 0 to 3 gives null.
     */
    private static LabelSide rotatedSide(Graph p, LabelSide side) {
        LabelSide start = isPartitionFlipped(p) && side.flipsWhenMirrored() ? side.opposite() : side;
        switch (orientationOf(p)) {
            case 0:
                return start;
            case 1:
                return start.rotateClockwise();
            case 2:
                return start.opposite();
            case 3:
                return start.rotateCounterClockwise();
            default:
                return null;
        }
    }

    /**
     * Same turning as rotatedSide, but the orientation and mirror state come from the arguments
     * rather than the graph.
     */
    public static LabelSide rotateSideBy(LabelSide side, byte orientation, int mirrorMask) {
        LabelSide start = isBitSet(orientation, mirrorMask) && side.flipsWhenMirrored() ? side.opposite() : side;
        switch (orientation) {
            case 0:
                return start;
            case 1:
                return start.rotateClockwise();
            case 2:
                return start.opposite();
            case 3:
                return start.rotateCounterClockwise();
            default:
                return null;
        }
    }

    /**
     * Each orientation tests its own bit: 0 uses 1, 1 uses 8, 2 uses 4, 3 uses 2. So orientation 1
     * with mask 9 gives true, and with mask 6 false.
     */
    public static boolean isBitSet(byte orientation, int mirrorMask) {
        switch (orientation) {
            case 0:
                return (1 & mirrorMask) != 0;
            case 1:
                return (8 & mirrorMask) != 0;
            case 2:
                return (4 & mirrorMask) != 0;
            case 3:
                return (2 & mirrorMask) != 0;
            default:
                return false;
        }
    }

    /**
     * Swaps codes 16 and 32; any other code, including 8, yields 8.
     */
    private byte flipSide(byte sideOfEdge) {
        switch (sideOfEdge) {
            case 16:
                return 32;
            case 32:
                return 16;
            default:
                return 8;
        }
    }

    /**
     * Uses the parameters currently on the info, so callers install the wanted parameters before
     * calling.
     */
    public static void alignPort(EdgeInfo info, LabelSide side) {
        Vector2D offset = sideOffset(info.getParameters(), side);
        OrientedBox box = info.getLayout();
        box.setUpVector(offset.getX(), offset.getY());
        info.setLayout(box);
    }

    /**
     * The base angle is 0 for side-independent labels or NORTH, π/2 for EAST, π for SOUTH and 3π/2
     * for WEST. For right-of-edge labels the angle is negated when counter-rotating and reduced by
     * π with a half-turn offset. EAST with angle 0.3 and both set gives π/2 − 0.3 − π.
     */
    public static Vector2D sideOffset(LabelParameters parameters, LabelSide side) {
        boolean tracing = LayoutGraph.tracing;
        double base = 0.0d;
        turn:
        {
            if (parameters.isSideIndependent()) {
                base = 0.0d;
                if (!tracing) {
                    break turn;
                }
            }
            if (LabelSide.NORTH.equals(side)) {
                base = 0.0d;
                if (!tracing) {
                    break turn;
                }
            }
            if (LabelSide.EAST.equals(side)) {
                base = Math.PI / 2;
                if (!tracing) {
                    break turn;
                }
            }
            if (LabelSide.SOUTH.equals(side)) {
                base = Math.PI;
                if (!tracing) {
                    break turn;
                }
            }
            if (LabelSide.WEST.equals(side)) {
                base = 3 * Math.PI / 2;
            }
        }
        double angle = parameters.getAngle();
        if (parameters.isRightOfEdge()) {
            if (parameters.isAngleCounterRotatingOnRightSide()) {
                angle = -angle;
            }
            if (parameters.hasHalfTurnAngleOffsetOnRightSide()) {
                angle -= Math.PI;
            }
        }
        return unitVector(base + angle);
    }

    /**
     * Angle 0 gives (0, −1) and π/2 gives (1, 0), up to rounding.
     */
    public static Vector2D unitVector(double d) {
        return new Vector2D(Math.sin(d), -Math.cos(d));
    }
}

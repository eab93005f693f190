/*
 * Tests PortOrientationManager on edge labels. saveOriginalPorts and restoreOriginalPorts swap
 * each label's parameters for a normalized copy and back again. cacheAndRotate and undoRotation
 * turn a label for a side and a partition orientation, then restore it, and static helpers map
 * sides, test bits and build up vectors. The orientation is read from a provider keyed by the
 * graph under PARTITION_ORIENTATION_DPKEY, and a label's direction is checked through the up
 * vector of its oriented box.
 */
package app.layout.ports;

import static org.junit.jupiter.api.Assertions.*;

import app.base.Edge;
import app.base.GraphEdge;
import app.base.HashDataMap;
import app.geom.OrientedRect;
import app.geom.Point;
import app.geom.Vector2D;
import org.junit.jupiter.api.Test;

class PortOrientationManagerTest {
    /**
     * Tolerance for values computed with sin and cos.
     */
    private static final double EPS = 1e-9;

    /**
     * Registers the orientation in a map keyed by the graph itself; with null, the graph gets no
     * such provider.
     */
    private static LayoutGraph graphWithOrientation(PartitionOrientation orientation) {
        LayoutGraph graph = new LayoutGraph();
        if (orientation != null) {
            HashDataMap map = new HashDataMap();
            map.set(graph, orientation);
            graph.addDataProvider("PARTITION_ORIENTATION_DPKEY", map);
        }
        return graph;
    }

    /**
     * A 20x10 label with side value 16, angle 0.2 and anchor (3,4), shared by the rotation tests.
     */
    private static EdgeInfo leftLabel() {
        LabelParameters parameters = new LabelParameters();
        parameters.setSideOfEdge((byte) 16);
        parameters.setAngle(0.2);
        EdgeInfo info = new EdgeInfo(20, 10, parameters);
        info.getLayout().setAnchor(new Point(3, 4));
        return info;
    }

    /**
     * Checks the box's up vector (sin, -cos) against (x, y); an angle of 0 points up as (0, -1).
     */
    private static void assertUp(EdgeInfo info, double x, double y) {
        OrientedRect box = info.getLayout();
        assertEquals(x, box.getSin(), EPS);
        assertEquals(y, -box.getCos(), EPS);
    }

    @Test
    void saveAndRestoreSwapEveryLabelsParameters() {
        LayoutGraph graph = new LayoutGraph();
        Edge a = graph.createNode();
        Edge b = graph.createNode();
        GraphEdge e1 = graph.createEdge(a, b);
        GraphEdge e2 = graph.createEdge(b, a);
        LabelParameters mixed = new LabelParameters();
        mixed.setPlacementAlongEdge((byte) 5);
        mixed.setSideOfEdge((byte) 0);
        mixed.setSideReference((byte) 6);
        mixed.setAngleReference((byte) 0);
        mixed.setAngleRotationOnRightSide((byte) 2);
        mixed.setAngleOffsetOnRightSide((byte) 3);
        EdgeInfo first = new EdgeInfo(10, 5, mixed);
        LabelParameters plain = new LabelParameters();
        EdgeInfo second = new EdgeInfo(10, 5, plain);
        HashDataMap labels = new HashDataMap();
        labels.set(e1, new EdgeInfo[] {first});
        labels.set(e2, new EdgeInfo[] {second});
        // Labels are read as one EdgeInfo array per edge under EDGE_LABEL_INFO.
        graph.addDataProvider(LayoutKeys.EDGE_LABEL_INFO, labels);

        PortOrientationManager manager = new PortOrientationManager();
        // Saving replaces each label's parameters with a new object. For mixed, placement 5
        // becomes 4, side 0 becomes 32, and side reference 6 becomes absolute with left in north.
        // Angle reference 0 is not flow-relative, rotation 2 becomes counter-rotating, and offset
        // 3 becomes no offset. plain's copy gets placement 2.
        manager.saveOriginalPorts(graph);
        LabelParameters normalized = first.getParameters();
        assertNotSame(mixed, normalized);
        assertEquals(4, normalized.getPlacement());
        assertEquals(32, normalized.getSideOfEdge());
        assertTrue(normalized.isSideAbsoluteWithLeftInNorth() && !normalized.isSideAbsoluteWithRightInNorth());
        assertFalse(normalized.isAngleRelativeToEdgeFlow());
        assertTrue(normalized.isAngleCounterRotatingOnRightSide());
        assertTrue(normalized.hasNoAngleOffsetOnRightSide() && !normalized.hasHalfTurnAngleOffsetOnRightSide());
        assertNotSame(plain, second.getParameters());
        assertEquals(2, second.getParameters().getPlacement());

        // Restoring puts back the very objects that were there before saving.
        manager.restoreOriginalPorts(graph);
        assertSame(mixed, first.getParameters());
        assertSame(plain, second.getParameters());
    }

    @Test
    void cacheAndRotateThenUndoUnmirrored() {
        LayoutGraph graph = graphWithOrientation(new PartitionOrientation((byte) 1, 0));
        EdgeInfo info = leftLabel();
        LabelParameters original = info.getParameters();
        PortOrientationManager manager = new PortOrientationManager();

        // With orientation (1,0) and NORTH, the side stays 16 and both references become
        // flow-relative. The angle grows by 3π/2 to 0.2 + 3π/2, whose up vector is (-cos 0.2, -sin
        // 0.2).
        manager.cacheAndRotate(graph, info, LabelSide.NORTH);
        LabelParameters rotated = info.getParameters();
        assertEquals(16, rotated.getSideOfEdge());
        assertTrue(rotated.isSideRelativeToEdgeFlow() && rotated.isAngleRelativeToEdgeFlow());
        assertEquals(0.2 + 3 * Math.PI / 2, rotated.getAngle(), EPS);
        assertUp(info, -Math.cos(0.2), -Math.sin(0.2));

        // A second call while parameters are cached leaves them as they are instead of rotating
        // again.
        manager.cacheAndRotate(graph, info, LabelSide.SOUTH);
        assertSame(rotated, info.getParameters());

        // Undo brings back the original object and direction and turns the anchor (3,4) to (3,-4).
        manager.undoRotation(graph, info);
        assertSame(original, info.getParameters());
        assertUp(info, Math.sin(0.2), -Math.cos(0.2));
        assertEquals(new Point(3, -4), info.getLayout().getAnchor());
        // with nothing cached, the anchor is still turned
        manager.undoRotation(graph, info);
        assertEquals(new Point(3, 4), info.getLayout().getAnchor());
    }

    @Test
    void cacheAndRotateThenUndoMirrored() {
        LayoutGraph graph = graphWithOrientation(new PartitionOrientation((byte) 0, 1));
        EdgeInfo info = leftLabel();
        PortOrientationManager manager = new PortOrientationManager();

        // With the mirrored orientation (0,1) and EAST, the side changes from 16 to 32 and the
        // angle becomes π/2 - 0.2. The box's up vector is (sin 0.2, cos 0.2).
        manager.cacheAndRotate(graph, info, LabelSide.EAST);
        LabelParameters rotated = info.getParameters();
        assertEquals(32, rotated.getSideOfEdge());
        assertEquals(Math.PI / 2 - 0.2, rotated.getAngle(), EPS);
        assertUp(info, Math.sin(0.2), Math.cos(0.2));

        // Undo restores side 16 and turns the anchor (3,4) to (-4,3).
        manager.undoRotation(graph, info);
        assertEquals(16, info.getParameters().getSideOfEdge());
        assertEquals(new Point(-4, 3), info.getLayout().getAnchor());
    }

    @Test
    void withoutOrientationAnAbsoluteLabelKeepsItsDirectionAndAFlowRelativeOneTurns() {
        LayoutGraph graph = graphWithOrientation(null);
        EdgeInfo info = leftLabel();
        EdgeInfo relative = leftLabel();
        // Angle reference 2 makes this label flow-relative, unlike info.
        relative.getParameters().setAngleReference((byte) 2);
        PortOrientationManager manager = new PortOrientationManager();

        // Without an orientation provider, SOUTH adds π to the angle and keeps side 16, yet the
        // absolute label's box still points the same way. The flow-relative one turns by π to
        // (-sin 0.2, cos 0.2).
        manager.cacheAndRotate(graph, info, LabelSide.SOUTH);
        assertEquals(16, info.getParameters().getSideOfEdge());
        assertEquals(0.2 + Math.PI, info.getParameters().getAngle(), EPS);
        assertUp(info, Math.sin(0.2), -Math.cos(0.2));
        manager.cacheAndRotate(graph, relative, LabelSide.SOUTH);
        assertUp(relative, -Math.sin(0.2), Math.cos(0.2));

        // Undo here leaves both the anchor and the direction unchanged.
        manager.undoRotation(graph, info);
        assertEquals(new Point(3, 4), info.getLayout().getAnchor());
        assertUp(info, Math.sin(0.2), -Math.cos(0.2));
    }

    @Test
    void staticHelpersGiveTheDocumentedResults() {
        // EAST with value 1 gives NORTH when the third argument is 8 and SOUTH when it is 0; value
        // 5 gives null.
        assertEquals(LabelSide.NORTH, PortOrientationManager.rotateSideBy(LabelSide.EAST, (byte) 1, 8));
        assertEquals(LabelSide.SOUTH, PortOrientationManager.rotateSideBy(LabelSide.EAST, (byte) 1, 0));
        assertEquals(LabelSide.WEST, PortOrientationManager.rotateSideBy(LabelSide.NORTH, (byte) 3, 2));
        assertNull(PortOrientationManager.rotateSideBy(LabelSide.NORTH, (byte) 5, 0));

        assertTrue(PortOrientationManager.isBitSet((byte) 1, 9));
        assertFalse(PortOrientationManager.isBitSet((byte) 1, 6));
        assertTrue(PortOrientationManager.isBitSet((byte) 3, 2));
        assertFalse(PortOrientationManager.isBitSet((byte) 7, 15));

        // unitVector builds the up vector (sin a, -cos a): 0 gives (0,-1) and π/2 gives (1,0).
        Vector2D up = PortOrientationManager.unitVector(0);
        assertEquals(0, up.getX(), EPS);
        assertEquals(-1, up.getY(), EPS);
        up = PortOrientationManager.unitVector(Math.PI / 2);
        assertEquals(1, up.getX(), EPS);
        assertEquals(0, up.getY(), EPS);

        LabelParameters right = new LabelParameters();
        right.setSideOfEdge((byte) 32);
        right.setAngle(0.3);
        right.setAngleRotationOnRightSide((byte) 2);
        right.setAngleOffsetOnRightSide((byte) 2);
        // For a label with side 32, angle 0.3, and rotation and offset values of 2, the offset for
        // EAST is the up vector of -0.3 - π.
        Vector2D offset = PortOrientationManager.sideOffset(right, LabelSide.EAST);
        assertEquals(Math.sin(-0.3 - Math.PI), offset.getX(), EPS);
        assertEquals(-Math.cos(-0.3 - Math.PI), offset.getY(), EPS);

        right.setAngleReference((byte) 2);
        EdgeInfo info = new EdgeInfo(10, 5, right);
        // alignPort with angle reference 2 and EAST sets the box to the angle π/2 - 0.3 - π.
        PortOrientationManager.alignPort(info, LabelSide.EAST);
        double angle = Math.PI / 2 - 0.3 - Math.PI;
        assertUp(info, Math.sin(angle), -Math.cos(angle));
    }
}

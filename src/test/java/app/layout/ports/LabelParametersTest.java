package app.layout.ports;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LabelParametersTest {
    @Test
    void eachPredicateTestsItsOwnCode() {
        LabelParameters p = new LabelParameters();
        p.setPlacementAlongEdge((byte) 1);
        assertTrue(p.isAtSource() && p.isFixedToStart() && p.isAttached() && p.isNearStart());
        assertFalse(p.isCentered() || p.isAtTarget());
        p.setPlacementAlongEdge((byte) 4);
        assertTrue(p.isAtTarget() && p.isNearEnd());
        assertFalse(p.isAtSource() || p.isStatic());

        p.setSideOfEdge((byte) 0);
        assertTrue(p.isFree());
        assertFalse(p.isOnEdge() || p.isLeftOfEdge() || p.isRightOfEdge());
        p.setSideOfEdge((byte) 32);
        assertTrue(p.isRightOfEdge() && p.isOutside() && p.hasRightSide());
        assertFalse(p.isFree() || p.isInside() || p.hasCenterSide());

        p.setAngleReference((byte) 2);
        assertTrue(p.isSideIndependent());
        p.setAngleReference((byte) 1);
        assertFalse(p.isAngleRelativeToEdgeFlow());

        p.setVisible(false);
        assertTrue(p.isHidden());
    }
}

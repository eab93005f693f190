/*
 * How a label sits at its edge, as byte codes (each predicate tests one bit) plus an angle, a
 * distance, a partition and a visible flag. Placement along the edge: 1 source, 2 centre,
 * 4 target. Side of the edge: 8 on, 16 left, 32 right, 0 none chosen. Side reference:
 * 1 flow-relative, 2 absolute with left in north, 4 absolute with right in north. Angle
 * reference: 1 absolute, 2 flow-relative. Right-side rotation: 1 co-, 2 counter-rotating.
 * Right-side angle offset: 1 none, 2 half turn.
 */
package app.layout.ports;

public class LabelParameters {
    /**
     * Defaults place a label at the centre of the edge and on the edge, with a flow-relative side
     * and an absolute angle, co-rotating with no offset on the right side; angle, distance and
     * partition start at zero and the label is visible.
     */
    private byte placementAlongEdge = 2;
    private byte sideOfEdge = 8;
    private byte sideReference = 1;
    private byte angleReference = 1;
    private byte angleRotationOnRightSide = 1;
    private byte angleOffsetOnRightSide = 1;
    private double angle;
    private double distance;
    private int partition;
    private boolean visible = true;

    public LabelParameters() {
    }

    /**
     * Copies all ten fields one by one, so later changes to either object do not reach the other.
     */
    public LabelParameters(LabelParameters other) {
        placementAlongEdge = other.placementAlongEdge;
        sideOfEdge = other.sideOfEdge;
        sideReference = other.sideReference;
        angleReference = other.angleReference;
        angleRotationOnRightSide = other.angleRotationOnRightSide;
        angleOffsetOnRightSide = other.angleOffsetOnRightSide;
        angle = other.angle;
        distance = other.distance;
        partition = other.partition;
        visible = other.visible;
    }

    public byte getPlacement() {
        return placementAlongEdge;
    }

    /**
     * Any byte is stored unchecked; a combined code such as 3 makes both isAtSource and isCentered
     * true, and 0 makes all three placement predicates false.
     */
    public void setPlacementAlongEdge(byte code) {
        placementAlongEdge = code;
    }

    public boolean isAtSource() {
        return (placementAlongEdge & 1) != 0;
    }

    /**
     * isNearStart, isFixedToStart and isAttached all give the same answer as isAtSource; likewise
     * isStatic for isCentered and isNearEnd for isAtTarget.
     */
    public boolean isNearStart() {
        return isAtSource();
    }

    public boolean isFixedToStart() {
        return isAtSource();
    }

    public boolean isAttached() {
        return isAtSource();
    }

    public boolean isCentered() {
        return (placementAlongEdge & 2) != 0;
    }

    public boolean isStatic() {
        return isCentered();
    }

    public boolean isAtTarget() {
        return (placementAlongEdge & 4) != 0;
    }

    public boolean isNearEnd() {
        return isAtTarget();
    }

    public byte getSideOfEdge() {
        return sideOfEdge;
    }

    public byte getSidePosition() {
        return getSideOfEdge();
    }

    public void setSideOfEdge(byte code) {
        sideOfEdge = code;
    }

    /**
     * Compares the whole code with 0 rather than testing a bit, so it is true only when no side
     * bit is set, and then isOnEdge, isLeftOfEdge and isRightOfEdge are all false.
     */
    public boolean isFree() {
        return sideOfEdge == 0;
    }

    public boolean isOnEdge() {
        return (sideOfEdge & 8) != 0;
    }

    /**
     * hasCenterSide and isSymmetric repeat isOnEdge; hasLeftSide and isInside repeat isLeftOfEdge;
     * hasRightSide and isOutside repeat isRightOfEdge.
     */
    public boolean hasCenterSide() {
        return isOnEdge();
    }

    public boolean isSymmetric() {
        return isOnEdge();
    }

    public boolean isLeftOfEdge() {
        return (sideOfEdge & 16) != 0;
    }

    public boolean hasLeftSide() {
        return isLeftOfEdge();
    }

    public boolean isInside() {
        return isLeftOfEdge();
    }

    public boolean isRightOfEdge() {
        return (sideOfEdge & 32) != 0;
    }

    public boolean hasRightSide() {
        return isRightOfEdge();
    }

    public boolean isOutside() {
        return isRightOfEdge();
    }

    /**
     * Stored unchecked; the three side-reference predicates each test their own bit, so more than
     * one can hold at once.
     */
    public void setSideReference(byte code) {
        sideReference = code;
    }

    public boolean isSideRelativeToEdgeFlow() {
        return (sideReference & 1) != 0;
    }

    public boolean isSideAbsoluteWithLeftInNorth() {
        return (sideReference & 2) != 0;
    }

    public boolean isSideAbsoluteWithRightInNorth() {
        return (sideReference & 4) != 0;
    }

    public void setAngleReference(byte code) {
        angleReference = code;
    }

    public boolean isAngleRelativeToEdgeFlow() {
        return (angleReference & 2) != 0;
    }

    /**
     * Tests bit 1, the absolute angle code, while isAngleRelativeToEdgeFlow tests bit 2.
     */
    public boolean isSideIndependent() {
        return (angleReference & 1) != 0;
    }

    public void setAngleRotationOnRightSide(byte code) {
        angleRotationOnRightSide = code;
    }

    public boolean isAngleCoRotatingOnRightSide() {
        return (angleRotationOnRightSide & 1) != 0;
    }

    public boolean isAngleCounterRotatingOnRightSide() {
        return (angleRotationOnRightSide & 2) != 0;
    }

    /**
     * With the default code 1 hasNoAngleOffsetOnRightSide is true; code 2 turns on the half-turn
     * offset instead, and code 3 makes both predicates true.
     */
    public void setAngleOffsetOnRightSide(byte code) {
        angleOffsetOnRightSide = code;
    }

    public boolean hasNoAngleOffsetOnRightSide() {
        return (angleOffsetOnRightSide & 1) != 0;
    }

    public boolean hasHalfTurnAngleOffsetOnRightSide() {
        return (angleOffsetOnRightSide & 2) != 0;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Returns the same distance as getDistance.
     */
    public double getSpacing() {
        return getDistance();
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getPartition() {
        return partition;
    }

    public void setPartition(int partition) {
        this.partition = partition;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The negation of isVisible; there is no separate hidden field.
     */
    public boolean isHidden() {
        return !isVisible();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

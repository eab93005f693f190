/*
 * The polyline router's settings for every edge: the monotonic restriction code (0 none,
 * 1 vertical, 2 horizontal, 3 both), the minimal distances and segment lengths, and the costs.
 */
package app.layout.ports.router.polyline;

public class EdgeSettings {
    /**
     * Starts at 0, no restriction; the setter stores any byte unchecked.
     */
    private byte monotonicRestriction;
    /**
     * Both minimal distances default to 5.0.
     */
    private double minimalEdgeToEdgeDistance = 5.0;
    private double minimalNodeCornerDistance = 5.0;
    /**
     * First and last segments default to a minimal length of 10.0 each.
     */
    private double minimalFirstSegmentLength = 10.0;
    private double minimalLastSegmentLength = 10.0;
    /**
     * One instance per settings object, created with the object and never replaced.
     */
    private final PenaltySettings penaltySettings = new PenaltySettings();

    public byte getMonotonicRestriction() {
        return monotonicRestriction;
    }

    public void setMonotonicRestriction(byte monotonicRestriction) {
        this.monotonicRestriction = monotonicRestriction;
    }

    public double getMinimalEdgeToEdgeDistance() {
        return minimalEdgeToEdgeDistance;
    }

    /**
     * Like every setter here, it accepts any value, including negative ones, without checks.
     */
    public void setMinimalEdgeToEdgeDistance(double distance) {
        this.minimalEdgeToEdgeDistance = distance;
    }

    public double getMinimalNodeCornerDistance() {
        return minimalNodeCornerDistance;
    }

    public void setMinimalNodeCornerDistance(double distance) {
        this.minimalNodeCornerDistance = distance;
    }

    public double getMinimalFirstSegmentLength() {
        return minimalFirstSegmentLength;
    }

    public void setMinimalFirstSegmentLength(double length) {
        this.minimalFirstSegmentLength = length;
    }

    public double getMinimalLastSegmentLength() {
        return minimalLastSegmentLength;
    }

    public void setMinimalLastSegmentLength(double length) {
        this.minimalLastSegmentLength = length;
    }

    /**
     * Returns that same instance rather than a copy, so changing bend or crossing costs through it
     * changes these settings.
     */
    public PenaltySettings getPenaltySettings() {
        return penaltySettings;
    }
}

/*
 * The costs the polyline router weighs: a bend and an edge crossing.
 */
package app.layout.ports.router.polyline;

public class PenaltySettings {
    private double bendCost = 3.0;
    private double edgeCrossingCost = 1.0;

    public double getBendCost() {
        return bendCost;
    }

    public void setBendCost(double bendCost) {
        this.bendCost = bendCost;
    }

    public double getEdgeCrossingCost() {
        return edgeCrossingCost;
    }

    public void setEdgeCrossingCost(double edgeCrossingCost) {
        this.edgeCrossingCost = edgeCrossingCost;
    }
}

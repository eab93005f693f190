/*
 * A named routing profile: the pathfinding components to use, any of which may be null.
 */
package app.table;

public class RoutingProfile {
    public final String name;
    public CostModel costModel;
    public TurnCost turnCost;
    public Passability passability;
    public NeighbourhoodRule neighbourhoodRule;
    public Grid grid;
    public PathCalculator pathCalculator;
    public PathSmoother pathSmoother;
    public Exporter exporter;
    public Tracer tracer;
    public Reporter reporter;
    public BendHandler bendHandler;
    public Updater updater;
    public Mover mover;
    public MoveObserver moveObserver;
    public NodeIndex nodeIndex;
    public Navigator navigator;

    public RoutingProfile(String name) {
        this.name = name;
    }
}

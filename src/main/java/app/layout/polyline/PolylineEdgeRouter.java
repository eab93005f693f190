/*
 * Exposes a polyline edge router as a configurable layout. It builds an option set whose starting
 * values are read from a freshly created RouterAlgorithm, and on every run it copies the chosen
 * options onto a new RouterAlgorithm before launching it. The scope option also decides whether a
 * selection data provider is registered on the graph for the duration of the run.
 * attachScopeFilters and detachScopeFilters share two flags so that only a provider this class
 * installed is removed afterwards, and performLayout wraps the launch between them with
 * try/finally.
 */
package app.layout.polyline;

import app.layout.ports.LayoutKeys;
import app.layout.ports.router.polyline.EdgeSettings;
import app.layout.ports.router.polyline.Grid;
import app.layout.ports.router.polyline.PenaltySettings;
import app.layout.ports.router.polyline.RouterAlgorithm;
import app.option.ItemDependencies;
import app.option.ItemGroup;
import app.option.OptionItem;
import app.option.OptionSet;
import app.support.KeyDerivation;
import app.table.DataGraph;

public class PolylineEdgeRouter extends AbstractLayoutProvider {
    private static final long SEED;
    private static final String ALGORITHM_ID = "POLYLINE_EDGE_ROUTER";
    /**
     * These strings are the keys under which options are registered in createLayoutOptions and
     * read back in configureRouter, which spell them out as literals. Renaming a key therefore
     * means changing every matching literal as well, or the lookups will no longer find the
     * option.
     */
    protected static final String LAYOUT_CATEGORY = "LAYOUT";
    protected static final String SCOPE_OPTION = "SCOPE";
    protected static final String SCOPE_ALL_EDGES_CHOICE = "SCOPE_ALL_EDGES";
    protected static final String SCOPE_SELECTED_EDGES_CHOICE = "SCOPE_SELECTED_EDGES";
    protected static final String SCOPE_NODE_EDGES_CHOICE = "SCOPE_EDGES_AT_SELECTED_NODES";
    protected static final String STRATEGY_OPTION = "OPTIMIZATION_STRATEGY";
    protected static final String STRATEGY_BALANCED_CHOICE = "STRATEGY_BALANCED";
    protected static final String STRATEGY_MIN_BENDS_CHOICE = "STRATEGY_MINIMIZE_BENDS";
    protected static final String STRATEGY_MIN_CROSSINGS_CHOICE = "STRATEGY_MINIMIZE_CROSSINGS";
    protected static final String MONOTONIC_OPTION = "MONOTONIC_RESTRICTION";
    protected static final String MONOTONIC_NONE_CHOICE = "MONOTONIC_NONE";
    protected static final String MONOTONIC_HORIZONTAL_CHOICE = "MONOTONIC_HORIZONTAL";
    protected static final String MONOTONIC_VERTICAL_CHOICE = "MONOTONIC_VERTICAL";
    protected static final String MONOTONIC_BOTH_CHOICE = "MONOTONIC_BOTH";
    protected static final String MINIMAL_DISTANCES_GROUP = "MINIMAL_DISTANCES";
    protected static final String MIN_EDGE_TO_EDGE_DISTANCE_OPTION = "MINIMAL_EDGE_TO_EDGE_DISTANCE";
    protected static final String MIN_NODE_TO_EDGE_DISTANCE_OPTION = "MINIMAL_NODE_TO_EDGE_DISTANCE";
    protected static final String MIN_NODE_CORNER_DISTANCE_OPTION = "MINIMAL_NODE_CORNER_DISTANCE";
    protected static final String MIN_FIRST_SEGMENT_OPTION = "MINIMAL_FIRST_SEGMENT_LENGTH";
    protected static final String MIN_LAST_SEGMENT_OPTION = "MINIMAL_LAST_SEGMENT_LENGTH";
    protected static final String GRID_SETTINGS_GROUP = "GRID_SETTINGS";
    protected static final String GRID_ENABLED_OPTION = "GRID_ENABLED";
    protected static final String GRID_SPACING_OPTION = "GRID_SPACING";
    protected static final String CONSIDER_NODE_LABELS_OPTION = "CONSIDER_NODE_LABELS";
    protected static final String CONSIDER_EDGE_LABELS_OPTION = "CONSIDER_EDGE_LABELS";
    protected static final String ENABLE_REROUTING_OPTION = "ENABLE_REROUTING";
    protected static final String MAXIMAL_DURATION_OPTION = "MAXIMAL_DURATION";
    protected static final String POLYLINE_ROUTING_GROUP = "POLYLINE_ROUTING";
    protected static final String ENABLE_POLYLINE_ROUTING_OPTION = "ENABLE_POLYLINE_ROUTING";
    protected static final String PREFERRED_SEGMENT_LENGTH_OPTION = "PREFERRED_POLYLINE_SEGMENT_LENGTH";
    /**
     * Set by attachScopeFilters when this instance registered its own selection provider, and read
     * by detachScopeFilters so that a provider the caller had already put on the graph is never
     * removed.
     */
    private boolean edgeFilterAttached;
    private boolean nodeEdgeFilterAttached;

    public PolylineEdgeRouter() {
        super("POLYLINE_EDGE_ROUTER");
        // Buffered mode is switched on once here, so every layout run by this provider uses it.
        this.setBufferedMode(true);
    }

    /**
     * A throwaway RouterAlgorithm supplies the default values, so the initial options match the
     * algorithm's own defaults rather than constants kept in this class.
     */
    protected OptionSet createLayoutOptions() {
        OptionSet result = new OptionSet(this.getName());
        ItemDependencies dependencyFactory = new ItemDependencies(result);
        RouterAlgorithm algorithm = new RouterAlgorithm();
        EdgeSettings propGroup = algorithm.getEdgeSettings();
        Grid gridbounds = algorithm.getGrid();
        result.startSection("LAYOUT");
        byte scope = algorithm.getScope();
        // any scope other than "all edges" starts out as "selected edges"
        result.addChoice("SCOPE", new String[]{"SCOPE_ALL_EDGES", "SCOPE_SELECTED_EDGES", "SCOPE_EDGES_AT_SELECTED_NODES"}, scope == 0 ? 0 : 1);
        result.addChoice("OPTIMIZATION_STRATEGY", new String[]{"STRATEGY_BALANCED", "STRATEGY_MINIMIZE_BENDS", "STRATEGY_MINIMIZE_CROSSINGS"}, 0);
        result.addChoice("MONOTONIC_RESTRICTION", new String[]{"MONOTONIC_NONE", "MONOTONIC_HORIZONTAL", "MONOTONIC_VERTICAL", "MONOTONIC_BOTH"}, propGroup.getMonotonicRestriction());
        ItemGroup distanceGroup = new ItemGroup();
        distanceGroup.setAttribute("OptionGroup.title", "MINIMAL_DISTANCES");
        distanceGroup.add(result.addDouble("MINIMAL_EDGE_TO_EDGE_DISTANCE", propGroup.getMinimalEdgeToEdgeDistance()));
        distanceGroup.add(result.addDouble("MINIMAL_NODE_TO_EDGE_DISTANCE", algorithm.getMinimalNodeToEdgeDistance()));
        distanceGroup.add(result.addDouble("MINIMAL_NODE_CORNER_DISTANCE", propGroup.getMinimalNodeCornerDistance()));
        distanceGroup.add(result.addDouble("MINIMAL_FIRST_SEGMENT_LENGTH", propGroup.getMinimalFirstSegmentLength()));
        distanceGroup.add(result.addDouble("MINIMAL_LAST_SEGMENT_LENGTH", propGroup.getMinimalLastSegmentLength()));
        ItemGroup gridGroup = new ItemGroup();
        gridGroup.setAttribute("OptionGroup.title", "GRID_SETTINGS");
        // With no default grid the box starts unchecked and spacing falls back to 10.0. Spacing
        // can only be edited while the grid box is checked.
        OptionItem enableGrid = gridGroup.add(result.addBoolean("GRID_ENABLED", gridbounds != null));
        OptionItem spacing = gridGroup.add(result.addDouble("GRID_SPACING", gridbounds != null ? gridbounds.getSpacing() : 10.0D));
        dependencyFactory.addEnableDependency(enableGrid, Boolean.TRUE, spacing);
        result.addBoolean("CONSIDER_NODE_LABELS", algorithm.isConsiderNodeLabels());
        result.addBoolean("CONSIDER_EDGE_LABELS", algorithm.isConsiderEdgeLabels());
        result.addBoolean("ENABLE_REROUTING", algorithm.isReroutingEnabled());
        // Starts at 0, which configureRouter treats as "no time limit".
        result.addInt("MAXIMAL_DURATION", 0);
        result.startSection("POLYLINE_ROUTING");
        // Polyline routing starts enabled whatever the algorithm's default is, and the preferred
        // segment length can only be edited while it stays enabled.
        OptionItem enablepolylines = result.addBoolean("ENABLE_POLYLINE_ROUTING", true);
        OptionItem polyLineLength = result.addDouble("PREFERRED_POLYLINE_SEGMENT_LENGTH", algorithm.getPreferredPolylineSegmentLength());
        dependencyFactory.addEnableDependency(enablepolylines, Boolean.TRUE, polyLineLength);
        return result;
    }

    /**
     * A new RouterAlgorithm is built on every call, so settings from an earlier run never carry
     * over. Configuration must come before attaching the filters, and detaching must use the same
     * options object so it tests the same scope string that attach did.
     */
    protected void performLayout() {
        RouterAlgorithm algorithm = new RouterAlgorithm();
        OptionSet options = this.getOptions();
        this.configureRouter(algorithm, options);
        DataGraph topLevelGraph = this.getGraph();
        this.attachScopeFilters(topLevelGraph, options);

        try {
            this.launchLayouter(algorithm);
        } finally {
            this.detachScopeFilters(topLevelGraph, options);
        }

    }

    /**
     * At most one branch can match, since both compare the same scope string. The early return in
     * the first branch therefore skips nothing that could otherwise apply.
     */
    protected void attachScopeFilters(DataGraph topLevelGraph, OptionSet options) {
        if ("SCOPE_SELECTED_EDGES".equals(options.getString("SCOPE"))) {
            // only install a filter if the graph does not provide one already
            this.edgeFilterAttached = topLevelGraph.getDataProvider(LayoutKeys.SELECTED_EDGES) == null;
            if (!this.edgeFilterAttached) {
                return;
            }

            // The filter gets both this provider and the graph, and it answers
            // LayoutKeys.SELECTED_EDGES queries for as long as it is registered.
            topLevelGraph.addDataProvider(LayoutKeys.SELECTED_EDGES, new SelectedEdgesFilter(this, topLevelGraph));
        }

        if ("SCOPE_EDGES_AT_SELECTED_NODES".equals(options.getString("SCOPE"))) {
            // The rule is the same as for edges: the flag is true only when no SELECTED_NODES
            // provider exists, so an existing provider is left untouched.
            this.nodeEdgeFilterAttached = topLevelGraph.getDataProvider(LayoutKeys.SELECTED_NODES) == null;
            if (this.nodeEdgeFilterAttached) {
                topLevelGraph.addDataProvider(LayoutKeys.SELECTED_NODES, new SelectedNodeEdgesFilter(this, topLevelGraph));
            }
        }

    }

    /**
     * The flag is cleared before removal, so a second call with the same options does nothing.
     */
    protected void detachScopeFilters(DataGraph topLevelGraph, OptionSet options) {
        if ("SCOPE_SELECTED_EDGES".equals(options.getString("SCOPE"))) {
            if (!this.edgeFilterAttached) {
                return;
            }

            this.edgeFilterAttached = false;
            topLevelGraph.removeDataProvider(LayoutKeys.SELECTED_EDGES);
        }

        if ("SCOPE_EDGES_AT_SELECTED_NODES".equals(options.getString("SCOPE"))) {
            if (this.nodeEdgeFilterAttached) {
                this.nodeEdgeFilterAttached = false;
                topLevelGraph.removeDataProvider(LayoutKeys.SELECTED_NODES);
            }
        }

    }

    /**
     * Maps each option onto the algorithm or its EdgeSettings. Each branch chain falls back to its
     * last case for any unrecognised string.
     */
    protected void configureRouter(RouterAlgorithm algorithm, OptionSet options) {
        String optionChoice = options.getString("SCOPE");
        // Scope strings map to bytes: edges at selected nodes → 4, all edges → 0, and anything
        // else, including selected edges → 2.
        if ("SCOPE_EDGES_AT_SELECTED_NODES".equals(optionChoice)) {
            algorithm.setScope((byte)4);
        } else if ("SCOPE_ALL_EDGES".equals(optionChoice)) {
            algorithm.setScope((byte)0);
        } else {
            algorithm.setScope((byte)2);
        }

        EdgeSettings algorithmProps = algorithm.getEdgeSettings();
        optionChoice = options.getString("OPTIMIZATION_STRATEGY");
        // Bend cost stays at 3.0 in every strategy, and only the crossing cost changes. Balanced
        // weighs one crossing at a third of a bend, minimize-bends sets crossings to 0, and the
        // fallback (minimize crossings) makes one crossing cost 5.0 against a bend's 3.0.
        PenaltySettings edgeCrossingProps = algorithmProps.getPenaltySettings();
        if (optionChoice.equals("STRATEGY_BALANCED")) {
            edgeCrossingProps.setBendCost(3.0D);
            edgeCrossingProps.setEdgeCrossingCost(1.0D);
        } else if (optionChoice.equals("STRATEGY_MINIMIZE_BENDS")) {
            edgeCrossingProps.setBendCost(3.0D);
            edgeCrossingProps.setEdgeCrossingCost(0.0D);
        } else {
            edgeCrossingProps.setBendCost(3.0D);
            edgeCrossingProps.setEdgeCrossingCost(5.0D);
        }

        // Restriction bytes: both → 3, horizontal → 2, vertical → 1, and none or any unknown value
        // → 0.
        optionChoice = options.getString("MONOTONIC_RESTRICTION");
        if (optionChoice.equals("MONOTONIC_BOTH")) {
            algorithmProps.setMonotonicRestriction((byte)3);
        } else if (optionChoice.equals("MONOTONIC_HORIZONTAL")) {
            algorithmProps.setMonotonicRestriction((byte)2);
        } else if (optionChoice.equals("MONOTONIC_VERTICAL")) {
            algorithmProps.setMonotonicRestriction((byte)1);
        } else {
            algorithmProps.setMonotonicRestriction((byte)0);
        }

        algorithmProps.setMinimalEdgeToEdgeDistance(options.getDouble("MINIMAL_EDGE_TO_EDGE_DISTANCE"));
        // Node-to-edge distance is set on the algorithm itself, not on EdgeSettings, matching
        // where createLayoutOptions read its default.
        algorithm.setMinimalNodeToEdgeDistance(options.getDouble("MINIMAL_NODE_TO_EDGE_DISTANCE"));
        algorithmProps.setMinimalNodeCornerDistance(options.getDouble("MINIMAL_NODE_CORNER_DISTANCE"));
        algorithmProps.setMinimalFirstSegmentLength(options.getDouble("MINIMAL_FIRST_SEGMENT_LENGTH"));
        algorithmProps.setMinimalLastSegmentLength(options.getDouble("MINIMAL_LAST_SEGMENT_LENGTH"));
        // When enabled, the grid is anchored at origin (0, 0) with the chosen spacing. A spacing
        // of 10 gives grid lines at 0, 10, 20 and so on. Passing null turns grid routing off.
        if (options.getBoolean("GRID_ENABLED")) {
            double gridSpacing = options.getDouble("GRID_SPACING");
            algorithm.setGrid(new Grid(0.0D, 0.0D, gridSpacing));
        } else {
            algorithm.setGrid((Grid)null);
        }

        algorithm.setConsiderNodeLabels(options.getBoolean("CONSIDER_NODE_LABELS"));
        algorithm.setConsiderEdgeLabels(options.getBoolean("CONSIDER_EDGE_LABELS"));
        algorithm.setReroutingEnabled(options.getBoolean("ENABLE_REROUTING"));
        algorithm.setPolylineRoutingEnabled(options.getBoolean("ENABLE_POLYLINE_ROUTING"));
        // The preferred length is always passed on, even when polyline routing is off and the
        // option is disabled in the dialog.
        algorithm.setPreferredPolylineSegmentLength(options.getDouble("PREFERRED_POLYLINE_SEGMENT_LENGTH"));
        // a duration of 0 means no time limit; otherwise seconds are converted to milliseconds
        int maximalDuration = options.getInt("MAXIMAL_DURATION");
        // For example, 30 becomes 30 × 1000 = 30000 ms, while 0 becomes Long.MAX_VALUE.
        if (maximalDuration == 0) {
            algorithm.setMaximumDuration(Long.MAX_VALUE);
        } else {
            algorithm.setMaximumDuration((long)(maximalDuration * 1000));
        }

    }

    static {
        SEED = KeyDerivation.of(3556873290802014065L, 8964024531326966679L, null).derive(202677051883819L);
    }
}

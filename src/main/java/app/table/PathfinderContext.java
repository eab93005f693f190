/*
 * A pathfinding context: the routing profile in use and the points of the current path. It also
 * holds the shared ProfileRegistry and the component interface classes the registry caches.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;

public class PathfinderContext {
    private static final ProfileRegistry registry = new ProfileRegistry((AccessTag) null);

    static Class costModelClass;
    static Class turnCostClass;
    static Class passabilityClass;
    static Class neighbourhoodRuleClass;
    static Class gridClass;
    static Class pathCalculatorClass;
    static Class pathSmootherClass;
    static Class exporterClass;
    static Class tracerClass;
    static Class reporterClass;
    static Class bendHandlerClass;
    static Class updaterClass;
    static Class moverClass;
    static Class moveObserverClass;
    static Class nodeIndexClass;
    static Class navigatorClass;

    private RoutingProfile profile;
    private final List path = new ArrayList();

    public PathfinderContext() {
        this.profile = registry.getDefaultProfile();
    }

    public static ProfileRegistry getRegistry() {
        return registry;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static RoutingProfile getProfile(PathfinderContext context) {
        return context.profile;
    }

    static void setProfile(PathfinderContext context, RoutingProfile profile) {
        context.profile = profile;
    }

    /** The points of the current path, live. */
    public List getPath() {
        return path;
    }

    public void clear() {
        path.clear();
    }
}

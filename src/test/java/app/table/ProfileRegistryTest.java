/*
 * Tests ProfileRegistry through two registries: the shared one that PathfinderContext hands out
 * and a private one built fresh for each test method. The tests cover the default component maps,
 * the checks register makes, lookup by interface class, the live view of profile names, and
 * assign. Assign installs a RoutingProfile on a PathfinderContext, calls the profile's
 * MoveObserver and then clears the context's path. Remove drops a name from the table without
 * touching contexts that already hold its profile.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class ProfileRegistryTest {
    /**
     * JUnit Jupiter creates a new test instance for each test method by default, so every test
     * starts with an empty registry and names never carry over between tests; the cast only fixes
     * the static type of the null argument.
     */
    private final ProfileRegistry registry = new ProfileRegistry((AccessTag) null);

    @Test
    void sharedRegistryGivesFreshDefaultComponents() {
        ProfileRegistry shared = PathfinderContext.getRegistry();
        assertSame(shared, PathfinderContext.getRegistry());
        // Each call is expected to build a new map holding exactly two entries keyed by interface
        // class, with new component objects, so callers may edit the map freely.
        Map first = shared.createDefaultComponents();
        Map second = shared.createDefaultComponents();
        assertEquals(2, first.size());
        assertInstanceOf(DefaultBendHandler.class, first.get(BendHandler.class));
        assertInstanceOf(DefaultPathCalculator.class, first.get(PathCalculator.class));
        assertNotSame(first, second);
        assertNotSame(first.get(BendHandler.class), second.get(BendHandler.class));
        // A new PathfinderContext reports the shared registry's default profile before any assign.
        assertSame(shared.getDefaultProfile(), PathfinderContext.getProfile(new PathfinderContext()));
    }

    @Test
    void registerKeepsComponentsAndLookupFindsThemByInterface() {
        // The map passed to register stays reachable here; lookup returns what is stored under the
        // asked class, and null for a class with no entry, for an unrelated class such as String,
        // and for an unknown profile name.
        Map components = registry.createDefaultComponents();
        Grid grid = new Grid() { };
        components.put(Grid.class, grid);
        registry.register("fine", components);

        assertSame(grid, registry.lookup("fine", Grid.class));
        assertSame(components.get(PathCalculator.class), registry.lookup("fine", PathCalculator.class));
        assertNull(registry.lookup("fine", Tracer.class));
        assertNull(registry.lookup("fine", String.class));
        assertNull(registry.lookup("absent", Grid.class));
    }

    @Test
    void registerRefusesMissingCalculatorOrBendHandlerAndKeepsTable() {
        Map kept = registry.createDefaultComponents();
        registry.register("p", kept);
        // The calculator is captured first so the end of the test can show that the failed
        // registrations left profile "p" unchanged.
        Object keptCalculator = registry.lookup("p", PathCalculator.class);

        Map noCalculator = registry.createDefaultComponents();
        noCalculator.remove(PathCalculator.class);
        Map noBendHandler = registry.createDefaultComponents();
        noBendHandler.remove(BendHandler.class);
        // An empty map lacks both components, and the expected message shows that the
        // PathCalculator check runs before the BendHandler check.
        Map neither = new HashMap();

        assertEquals("Need PathCalculator instance!",
                assertThrows(IllegalArgumentException.class, () -> registry.register("p", noCalculator)).getMessage());
        assertEquals("Need BendHandler instance!",
                assertThrows(IllegalArgumentException.class, () -> registry.register("p", noBendHandler)).getMessage());
        assertEquals("Need PathCalculator instance!",
                assertThrows(IllegalArgumentException.class, () -> registry.register("q", neither)).getMessage());
        assertEquals(Set.of("p"), registry.getProfileNames());
        assertSame(keptCalculator, registry.lookup("p", PathCalculator.class));
    }

    @Test
    void profileNamesAreReadOnlyLiveView() {
        // The set is fetched once, before any registration; the later asserts show that it follows
        // register and remove, is the same object on every call and rejects add.
        Set names = registry.getProfileNames();
        assertTrue(names.isEmpty());
        registry.register("a", registry.createDefaultComponents());
        registry.register("b", registry.createDefaultComponents());
        assertEquals(Set.of("a", "b"), names);
        registry.remove("a");
        assertEquals(Set.of("b"), names);
        assertSame(names, registry.getProfileNames());
        assertThrows(UnsupportedOperationException.class, () -> names.add("c"));
    }

    @Test
    void assignInstallsProfileNotifiesObserverThenClears() {
        List seen = new ArrayList();
        Map components = registry.createDefaultComponents();
        // The observer records the profile the context holds when it is called and a copy of the
        // path, copied because the path is found empty afterwards, so assign notifies first and
        // clears after.
        components.put(MoveObserver.class, (MoveObserver) context -> {
            seen.add(PathfinderContext.getProfile(context));
            seen.add(new ArrayList(context.getPath()));
            context.getPath().add(new Point(1, 1));
        });
        registry.register("watched", components);
        PathfinderContext context = new PathfinderContext();
        context.getPath().add(new Point(0, 0));

        registry.assign(context, "watched");
        RoutingProfile profile = PathfinderContext.getProfile(context);
        assertEquals("watched", profile.name);
        assertSame(profile, seen.get(0));
        assertEquals(List.of(new Point(0, 0)), seen.get(1));
        assertTrue(context.getPath().isEmpty());

        // Assigning the same, unchanged profile again does not call the observer, so seen stays at
        // 2 entries and the new point survives.
        context.getPath().add(new Point(2, 2));
        registry.assign(context, "watched");
        assertEquals(2, seen.size());
        assertEquals(1, context.getPath().size());

        // A failed assign for an unknown name throws and leaves the previously installed profile
        // in place.
        assertThrows(IllegalArgumentException.class, () -> registry.assign(context, "unknown"));
        assertSame(profile, PathfinderContext.getProfile(context));
    }

    @Test
    void assignOfReRegisteredNameCountsAsChange() {
        PathfinderContext context = new PathfinderContext();
        registry.register("r", registry.createDefaultComponents());
        registry.assign(context, "r");
        RoutingProfile old = PathfinderContext.getProfile(context);
        // Re-registering replaces only the table entry; the context keeps the old profile until
        // the next assign, which sees a different object, counts it as a change and clears the
        // path.
        registry.register("r", registry.createDefaultComponents());
        assertSame(old, PathfinderContext.getProfile(context));
        context.getPath().add(new Point(3, 3));
        registry.assign(context, "r");
        assertNotSame(old, PathfinderContext.getProfile(context));
        assertTrue(context.getPath().isEmpty());
    }

    @Test
    void removedNameCannotBeAssignedButContextsKeepIt() {
        PathfinderContext context = new PathfinderContext();
        registry.register("gone", registry.createDefaultComponents());
        registry.assign(context, "gone");
        RoutingProfile profile = PathfinderContext.getProfile(context);

        registry.remove("gone");
        // Removing a name that was never registered is silent.
        registry.remove("never there");
        assertSame(profile, PathfinderContext.getProfile(context));
        assertThrows(IllegalArgumentException.class, () -> registry.assign(context, "gone"));
        assertNull(registry.lookup("gone", PathCalculator.class));
    }
}

/*
 * A routing profile component that is told when its profile is assigned to a context.
 */
package app.table;

public interface MoveObserver {
    void observe(PathfinderContext context);
}

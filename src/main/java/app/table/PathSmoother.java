/*
 * A routing profile component: the path smoother. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface PathSmoother {
}

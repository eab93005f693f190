/*
 * A routing profile component: the routing grid (not the polyline router's Grid). ProfileRegistry keys it by this interface.
 */
package app.table;

public interface Grid {
}

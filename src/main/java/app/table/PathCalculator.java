/*
 * A routing profile component: the path calculator. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface PathCalculator {
}

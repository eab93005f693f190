/*
 * A routing profile component: the navigator. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface Navigator {
}

/*
 * A routing profile component: the mover. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface Mover {
}

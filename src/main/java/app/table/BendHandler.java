/*
 * A routing profile component: the bend handler. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface BendHandler {
}

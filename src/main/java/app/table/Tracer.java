/*
 * A routing profile component: the tracer. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface Tracer {
}

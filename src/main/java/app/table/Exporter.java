/*
 * A routing profile component: the exporter of found paths. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface Exporter {
}

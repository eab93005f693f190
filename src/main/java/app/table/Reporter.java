/*
 * A routing profile component: the reporter. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface Reporter {
}

/*
 * A routing profile component: the updater. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface Updater {
}

/*
 * A routing profile component: the rule for which cells can be passed. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface Passability {
}

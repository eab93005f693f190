/*
 * A routing profile component: the rule for which cells neighbour each other. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface NeighbourhoodRule {
}

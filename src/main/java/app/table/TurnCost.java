/*
 * A routing profile component: the cost of a turn. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface TurnCost {
}

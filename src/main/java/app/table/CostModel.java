/*
 * A routing profile component: the cost model. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface CostModel {
}

/*
 * A routing profile component: the node index. ProfileRegistry keys it by this interface.
 */
package app.table;

public interface NodeIndex {
}

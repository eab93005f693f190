/*
 * The context of one routing run, as a LayoutAdapter receives it.
 */
package app.layout.ports;

public interface RoutingContext {
}

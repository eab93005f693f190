/*
 * Declares what a routing adapter supplies: a state object, a port box routed for an offset,
 * candidates collected for a query, and a box resolved back to a port object.
 */
package app.layout.ports;

import app.base.NodeListBuilder;
import app.geom.Offset;
import app.geom.OrientedBox;

public interface LayoutAdapter {
    Object createStateObject();

    OrientedBox routePort(Offset offset, RoutingContext context, NodeData source, NodeData target, Object state);

    NodeListBuilder collectCandidates(CandidateQuery query, RoutingContext context, NodeData source, NodeData target);

    Object resolvePort(OrientedBox box, RoutingContext context, NodeData source, NodeData target);
}

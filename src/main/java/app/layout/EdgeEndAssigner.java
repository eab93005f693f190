/*
 * Writes a port assignment to one end of an edge.
 */
package app.layout;

import app.base.GraphEdge;
import app.layout.ports.PortAssignment;

interface EdgeEndAssigner {
    void assign(GraphEdge edge, boolean sourceEnd, PortAssignment assignment);
}

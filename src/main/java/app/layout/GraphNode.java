/*
 * A mutable record that ties a payload to a vertex and holds tree links (parent, children, next),
 * a visited set, in and out edges, attributes and a property map. All fields are public. The
 * constructor sets only the payload.
 */
package app.layout;

import app.base.Edge;
import app.base.GraphEdge;
import app.base.NodeListBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GraphNode {

  public Object payload;

  public Edge vertex;
  public NodeListBuilder attributes = new NodeListBuilder();
  public List children = new ArrayList();
  public GraphNode parent;
  public Set visited = new HashSet();
  public GraphNode next;
  public GraphEdge inEdge;
  public GraphEdge outEdge;
  public Map properties = new HashMap();

  public GraphNode(Object payload) {
    this.payload = payload;
  }
}

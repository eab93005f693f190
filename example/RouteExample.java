/*
 * Example: routes the one selected edge of a three-node graph on a grid with PolylineEdgeRouter
 * and prints every edge's points. Run after building:
 *   mvn -B -q compile && java -cp target/classes example/RouteExample.java
 */
import app.base.Edge;
import app.base.GraphEdge;
import app.geom.Point;
import app.layout.polyline.PolylineEdgeRouter;
import app.layout.ports.LabelPath;
import app.option.OptionSet;
import app.table.DataGraph;

public class RouteExample {
    public static void main(String[] args) {
        DataGraph graph = new DataGraph();
        Edge a = graph.createNode();
        Edge b = graph.createNode();
        Edge c = graph.createNode();
        graph.setLocation(b, new Point(120, 70));
        graph.setLocation(c, new Point(240, 0));
        GraphEdge[] edges = {graph.createEdge(a, b), graph.createEdge(b, c), graph.createEdge(a, c)};
        graph.setSelected(edges[0], true);

        PolylineEdgeRouter router = new PolylineEdgeRouter();
        OptionSet options = router.getOptions();
        options.set("SCOPE", "SCOPE_SELECTED_EDGES");
        options.set("GRID_ENABLED", Boolean.TRUE);
        options.set("GRID_SPACING", 20.0);
        router.doLayout(graph);

        for (GraphEdge edge : edges) {
            StringBuilder line = new StringBuilder("edge " + edge.index() + ": " + graph.getSourcePoint(edge));
            LabelPath bends = graph.getLabelPath(edge);
            for (int i = 0; i < bends.size(); i++) {
                line.append(" -> ").append(bends.point(i));
            }
            System.out.println(line.append(" -> ").append(graph.getTargetPoint(edge)));
        }
    }
}

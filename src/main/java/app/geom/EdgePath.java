/*
 * An edge's whole route as the segments between consecutive points.
 */
package app.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs each point with the next, so n points give n - 1 segments and one point or none gives an
 * empty path; segment(i) joins points i and i + 1.
 */
public class EdgePath {
    private final List segments = new ArrayList();

    public EdgePath(List points) {
        for (int i = 1; i < points.size(); i++) {
            segments.add(new Segment((Point) points.get(i - 1), (Point) points.get(i)));
        }
    }

    public int segmentCount() {
        return segments.size();
    }

    public Segment segment(int index) {
        return (Segment) segments.get(index);
    }
}

/*
 * Orders edges by the rank stored at each edge's index in order, mapping a negative entry -(k+1)
 * back to k before comparing. For example, -3 compares as 2.
 */
package app.layout;

import app.base.Edge;
import app.util.Lists;
import java.util.Comparator;

final class IndexComparator implements Comparator {

  final int order[];

  IndexComparator(int order[]) {
    this.order = order;
  }

  public int compare(Object o1, Object o2) {
    int first = order[((Edge) o1).index()];
    int second = order[((Edge) o2).index()];
    // Negative entries encode -(index + 1)
    if (first < 0) {
      first = -(first + 1);
    }
    if (second < 0) {
      second = -(second + 1);
    }
    return Lists.compare(first, second);
  }
}

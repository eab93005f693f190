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

  public int compare(Object blunt, Object razor) {
    int tragicRazor = order[((Edge) blunt).index()];
    int scrap = order[((Edge) razor).index()];
    // Negative entries encode -(index + 1)
    if (tragicRazor < 0) {
      tragicRazor = -(tragicRazor + 1);
    }
    if (scrap < 0) {
      scrap = -(scrap + 1);
    }
    return Lists.compare(tragicRazor, scrap);
  }
}

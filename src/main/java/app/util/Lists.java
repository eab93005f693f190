/*
 * Three-way comparisons and a list sort.
 */
package app.util;

import java.util.Comparator;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    /**
     * Unlike the less-than operator, Double.compare puts NaN above every number and -0.0 below
     * 0.0.
     */
    public static int compare(double a, double b) {
        return Double.compare(a, b);
    }

    /**
     * Sorts the given list in place through List.sort.
     */
    public static void sort(List list, Comparator comparator) {
        list.sort(comparator);
    }
}

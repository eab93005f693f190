/*
 * A one-sided border profile: a value over an interval of positions, made of linear pieces. It
 * only grows: a min line keeps the smallest value offered at each position, a max line the
 * largest, and positions not yet covered take the offered value.
 */
package app.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class BorderLine {
    /** Sorted, non-overlapping pieces {from, to, value at from, value at to}. */
    private List pieces = new ArrayList();

    /** One linear piece from (from, valueAtFrom) to (to, valueAtTo). */
    public BorderLine(double from, double to, double valueAtFrom, double valueAtTo) {
        pieces.add(new double[] {from, to, valueAtFrom, valueAtTo});
    }

    public void addMinInterval(double from, double to, double value) {
        add(new double[] {from, to, value, value}, true);
    }

    public void addMaxInterval(double from, double to, double value) {
        add(new double[] {from, to, value, value}, false);
    }

    public void addMinSegment(BorderLine other) {
        for (Object piece : other.pieces) {
            add((double[]) piece, true);
        }
    }

    public void addMaxSegment(BorderLine other) {
        for (Object piece : other.pieces) {
            add((double[]) piece, false);
        }
    }

    /** The value at the position (the left piece's at a joint), or NaN where nothing is covered. */
    public double valueAt(double position) {
        for (Object piece : pieces) {
            double[] p = (double[]) piece;
            if (p[0] <= position && position <= p[1]) {
                return at(p, position);
            }
        }
        return Double.NaN;
    }

    /** The smallest value the line takes, or the largest. */
    public double extreme(boolean min) {
        double result = min ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
        for (Object piece : pieces) {
            double[] p = (double[]) piece;
            result = min ? Math.min(result, Math.min(p[2], p[3])) : Math.max(result, Math.max(p[2], p[3]));
        }
        return result;
    }

    /** Zero-width pieces cover no interval and are dropped. */
    private void add(double[] fresh, boolean min) {
        TreeSet cuts = new TreeSet();
        cuts.add(fresh[0]);
        cuts.add(fresh[1]);
        for (Object piece : pieces) {
            cuts.add(((double[]) piece)[0]);
            cuts.add(((double[]) piece)[1]);
        }
        List result = new ArrayList();
        Double previous = null;
        for (Object cut : cuts) {
            if (previous != null) {
                merge(result, previous, (Double) cut, fresh, min);
            }
            previous = (Double) cut;
        }
        pieces = result;
    }

    private void merge(List result, double p, double q, double[] fresh, boolean min) {
        double[] old = null;
        for (Object piece : pieces) {
            double[] s = (double[]) piece;
            if (s[0] <= p && q <= s[1]) {
                old = s;
            }
        }
        boolean offered = fresh[0] <= p && q <= fresh[1];
        if (old == null || !offered) {
            if (old != null || offered) {
                result.add(cut(old != null ? old : fresh, p, q));
            }
            return;
        }
        double dp = at(old, p) - at(fresh, p);
        double dq = at(old, q) - at(fresh, q);
        if (dp * dq < 0) {
            double m = p + (q - p) * dp / (dp - dq);
            pick(result, old, fresh, p, m, min);
            pick(result, old, fresh, m, q, min);
        } else {
            pick(result, old, fresh, p, q, min);
        }
    }

    private static void pick(List result, double[] old, double[] fresh, double p, double q, boolean min) {
        double mid = (p + q) / 2;
        boolean keepOld = min ? at(old, mid) <= at(fresh, mid) : at(old, mid) >= at(fresh, mid);
        result.add(cut(keepOld ? old : fresh, p, q));
    }

    private static double at(double[] s, double x) {
        return s[1] == s[0] ? s[2] : s[2] + (s[3] - s[2]) * (x - s[0]) / (s[1] - s[0]);
    }

    private static double[] cut(double[] s, double p, double q) {
        return new double[] {p, q, at(s, p), at(s, q)};
    }
}

/*
 * A piecewise-linear profile over an interval: each piece holds its interval, its value at the
 * start and its slope (Double.MAX_VALUE marks a vertical piece, which keeps its start value).
 * Used to stack label boxes against each other.
 */
package app.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class Range {
    /** Pieces in order of their intervals, each {from, to, valueAtFrom, slope}. */
    private List pieces = new ArrayList();

    public Range(double from, double to, double value) {
        reset(from, to, value);
    }

    public void reset(double from, double to, double value) {
        pieces = new ArrayList();
        pieces.add(new double[] {from, to, value, 0.0});
    }

    private double start() {
        return ((double[]) pieces.get(0))[0];
    }

    private double end() {
        return ((double[]) pieces.get(pieces.size() - 1))[1];
    }

    private static double valueOf(double[] piece, double t) {
        if (piece[3] == 0.0 || piece[3] == Double.MAX_VALUE) {
            return piece[2];
        }
        return piece[2] + piece[3] * (t - piece[0]);
    }

    /** The piece covering t, the later one where two meet. */
    private double[] pieceAt(double t) {
        for (int i = pieces.size() - 1; i >= 0; i--) {
            double[] piece = (double[]) pieces.get(i);
            if (piece[0] <= t && t <= piece[1]) {
                return piece;
            }
        }
        return null;
    }

    /** Replaces the profile over from..to by the line starting at valueAtFrom with the slope. */
    public void addSegment(double from, double to, double valueAtFrom, double slope) {
        List result = new ArrayList();
        boolean added = false;
        for (Object o : pieces) {
            double[] piece = (double[]) o;
            if (piece[0] < from) {
                result.add(part(piece, piece[0], Math.min(piece[1], from)));
            }
            if (!added && piece[1] >= from) {
                result.add(new double[] {from, to, valueAtFrom, slope});
                added = true;
            }
            if (piece[1] > to) {
                result.add(part(piece, Math.max(piece[0], to), piece[1]));
            }
        }
        if (!added) {
            result.add(new double[] {from, to, valueAtFrom, slope});
        }
        pieces = result;
    }

    public double getMin() {
        double min = Double.MAX_VALUE;
        for (Object o : pieces) {
            double[] piece = (double[]) o;
            min = Math.min(min, Math.min(valueOf(piece, piece[0]), valueOf(piece, piece[1])));
        }
        return min;
    }

    public double getMax() {
        double max = -Double.MAX_VALUE;
        for (Object o : pieces) {
            double[] piece = (double[]) o;
            max = Math.max(max, Math.max(valueOf(piece, piece[0]), valueOf(piece, piece[1])));
        }
        return max;
    }

    /** The piece ends of both profiles inside from..to, with from and to, in order. */
    private TreeSet breaks(Range other, double from, double to) {
        TreeSet points = new TreeSet();
        points.add(from);
        points.add(to);
        for (int k = 0; k < 2; k++) {
            for (Object o : (k == 0 ? this : other).pieces) {
                double[] piece = (double[]) o;
                for (int j = 0; j < 2; j++) {
                    if (piece[j] > from && piece[j] < to) {
                        points.add(piece[j]);
                    }
                }
            }
        }
        return points;
    }

    /**
     * The smallest other(t) - this(t) over the common interval, e.g. a flat 5 to a flat 8 gives 3;
     * Double.MAX_VALUE when the intervals do not meet.
     */
    public double distanceTo(Range other) {
        double from = Math.max(start(), other.start());
        double to = Math.min(end(), other.end());
        if (from > to) {
            return Double.MAX_VALUE;
        }
        double min = Double.MAX_VALUE;
        Double previous = null;
        for (Object o : breaks(other, from, to)) {
            double t = (Double) o;
            double mid = previous == null ? t : previous * 0.5 + t * 0.5;
            double[] mine = pieceAt(mid);
            double[] theirs = other.pieceAt(mid);
            double left = previous == null ? t : previous;
            min = Math.min(min, valueOf(theirs, left) - valueOf(mine, left));
            min = Math.min(min, valueOf(theirs, t) - valueOf(mine, t));
            previous = t;
        }
        return min;
    }

    /** Raises this profile to the other wherever the other lies above it. */
    public void extendToMax(Range other) {
        extend(other, 1.0);
    }

    /** Lowers this profile to the other wherever the other lies below it. */
    public void extendToMin(Range other) {
        extend(other, -1.0);
    }

    /** Pointwise max of sign * value over this profile's interval, split where the lines cross. */
    private void extend(Range other, double sign) {
        double from = Math.max(start(), other.start());
        double to = Math.min(end(), other.end());
        if (from > to) {
            return;
        }
        List result = new ArrayList();
        for (Object o : pieces) {
            double[] piece = (double[]) o;
            if (piece[0] < from) {
                result.add(part(piece, piece[0], Math.min(piece[1], from)));
            }
        }
        Double previous = null;
        for (Object o : breaks(other, from, to)) {
            double t = (Double) o;
            if (previous != null) {
                double a = previous;
                double mid = a * 0.5 + t * 0.5;
                double[] mine = pieceAt(mid);
                double[] theirs = other.pieceAt(mid);
                double gapA = sign * (valueOf(theirs, a) - valueOf(mine, a));
                double gapB = sign * (valueOf(theirs, t) - valueOf(mine, t));
                if (gapA * gapB < 0.0) {
                    double cross = a + (t - a) * gapA / (gapA - gapB);
                    result.add(part(gapA > 0.0 ? theirs : mine, a, cross));
                    result.add(part(gapB > 0.0 ? theirs : mine, cross, t));
                } else {
                    result.add(part(gapA > 0.0 || gapB > 0.0 ? theirs : mine, a, t));
                }
            }
            previous = t;
        }
        for (Object o : pieces) {
            double[] piece = (double[]) o;
            if (piece[1] > to) {
                result.add(part(piece, Math.max(piece[0], to), piece[1]));
            }
        }
        pieces = result;
    }

    private static double[] part(double[] piece, double from, double to) {
        return new double[] {from, to, valueOf(piece, from), piece[3]};
    }
}

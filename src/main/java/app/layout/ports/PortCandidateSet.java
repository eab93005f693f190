/*
 * Port candidates with their connection counts. It orders them (lower cost first), scores them
 * (higher for lower cost), measures how far each lies outside a range along its side, and makes
 * CandidateSelectors that hand them out.
 */
package app.layout.ports;

import app.base.GraphEdge;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PortCandidateSet {
    static final Comparator entryComparator = (a, b) -> Double.compare(
            ((CandidateAssignment) a).getCandidate().getLength(), ((CandidateAssignment) b).getCandidate().getLength());

    private final List entries = new ArrayList();

    /** Adds a candidate that may take the given number of connections. */
    public void add(PortCandidate candidate, int connections) {
        entries.add(new CandidateEntry(candidate, connections));
    }

    /** A fresh source over the candidates; taking from it leaves this set unchanged. */
    public CandidateSource createSource() {
        return new CandidateSelector(this, entries);
    }

    double scoreFor(CandidateAssignment entry, GraphEdge edge, boolean source) {
        return -entry.getCandidate().getLength();
    }

    /**
     * How far the candidate's position along its side (x on top and bottom, y on left and right)
     * lies outside [from, to]; 0 or less inside.
     */
    double distanceFor(CandidateAssignment entry, GraphEdge edge, boolean source, double from, double to) {
        PortCandidate candidate = entry.getCandidate();
        double position = (candidate.getSide() & 12) != 0 ? candidate.getY((byte) 0) : candidate.getX((byte) 0);
        return Math.max(from - position, position - to);
    }
}

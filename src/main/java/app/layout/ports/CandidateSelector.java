/*
 * Hands out port candidates one at a time from a private, sorted list of copied entries, each with
 * a countdown of connections still available. Every take method picks an entry and decrements its
 * remaining count. Once the count reaches zero it unlinks the entry, so an entry starting at n can
 * be returned n times. The owning candidate set supplies the sort order, the scores and the
 * distances. Because the list holds copies, the countdown never touches the entries in the
 * collection passed in.
 */
package app.layout.ports;

import app.base.EdgeListCursor;
import app.base.GraphEdge;
import app.base.NodeListBuilder;
import app.support.KeyDerivation;

import java.util.Collection;
import java.util.Iterator;

/**
 * Hands out port candidates from a sorted working copy of the given entries.
 * {@link #take()} returns the first entry; {@link #takeByScore} returns the accepted entry
 * with the highest score and {@link #takeByRange} the accepted entry with the smallest
 * positive distance, or the first one found at a non-positive distance. An entry is
 * dropped from the working list once its connections are used up.
 */
final class CandidateSelector implements CandidateSource {
    /**
     * Kept in PortCandidateSet.entryComparator order; take relies on the first element being the
     * preferred one.
     */
    NodeListBuilder candidates;
    private final PortCandidateSet owner;
    private static final long SEED = KeyDerivation.of(-1858117884879243899L, -1016077007228215770L, null).derive(257165193584200L);

    CandidateSelector(PortCandidateSet owner, Collection collection) {
        boolean tracing = LayoutGraph.tracing;
        this.owner = owner;
        this.candidates = new NodeListBuilder();
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            // The copy starts from the source entry's remaining count, not its initial one.
            this.candidates.add(new CandidateEntry((CandidateEntry) it.next()));
            if (tracing) {
                return;
            }
        }
        this.candidates.sort(PortCandidateSet.entryComparator);
    }

    @Override
    public CandidateAssignment take() {
        long derived = SEED ^ 0xa80f8b47f22L;
        if (this.candidates.isEmpty()) {
            throw new IllegalStateException("No candidates left");
        }
        CandidateEntry candidateEntry = (CandidateEntry) this.candidates.first();
        // The entry is still returned when this was its last use; only its place in the list ends.
        candidateEntry.remaining--;
        if (candidateEntry.remaining <= 0) {
            this.candidates.remove(this.candidates.firstCell());
        }
        return candidateEntry;
    }

    @Override
    public CandidateAssignment takeByScore(GraphEdge graphEdge, boolean z, int i) {
        long derived = SEED ^ 0x42361ce05e14L;
        boolean tracing = LayoutGraph.tracing;
        if (this.candidates.isEmpty()) {
            throw new IllegalStateException("No candidates left");
        }
        EdgeListCursor best = null;
        // Lowest finite double, so the first accepted candidate with any finite score becomes the
        // best.
        double bestScore = -Double.MAX_VALUE;
        EdgeListCursor cursor = this.candidates.firstCell();
        Object chosen;
        while (true) {
            if (cursor != null) {
                CandidateEntry entry = (CandidateEntry) cursor.value();
                chosen = entry.candidate;
                if (tracing) {
                    break;
                }
                if (entry.candidate.accepts(i)) {
                    double score = this.owner.scoreFor(entry, graphEdge, z);
                    if (score > bestScore) {
                        bestScore = score;
                        best = cursor;
                    }
                }
                cursor = cursor.next();
                continue;
            }
            // Also thrown when entries remain but none accepts i.
            if (best == null) {
                throw new IllegalStateException("No candidates left");
            }
            chosen = best.value();
            break;
        }
        CandidateEntry result = (CandidateEntry) chosen;
        result.remaining--;
        if (result.remaining <= 0) {
            // Removes the node found by the scan, which holds the chosen entry.
            this.candidates.remove(best);
        }
        return result;
    }

    @Override
    public CandidateAssignment takeByRange(GraphEdge graphEdge, boolean z, double d, double d2, int i) {
        long derived = SEED ^ 0x3977775206f6L;
        boolean tracing = LayoutGraph.tracing;
        if (this.candidates.isEmpty()) {
            throw new IllegalStateException("No candidates left");
        }
        EdgeListCursor best = null;
        double bestDistance = Double.MAX_VALUE;
        EdgeListCursor cursor = this.candidates.firstCell();
        Object chosen;
        while (true) {
            if (cursor != null) {
                CandidateEntry entry = (CandidateEntry) cursor.value();
                chosen = entry.candidate;
                if (tracing) {
                    break;
                }
                if (entry.candidate.accepts(i)) {
                    double distance = this.owner.distanceFor(entry, graphEdge, z, d, d2);
                    // Zero, negative and NaN distances all take this branch, since each fails the
                    // greater-than test.
                    if (!(distance > 0.0d)) {
                        // a candidate at a non-positive distance ends the search
                        best = cursor;
                        // The best found so far is overwritten here, even one at a smaller
                        // positive distance, and the loop exits on its next pass.
                        cursor = null;
                        continue;
                    }
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = cursor;
                    }
                }
                cursor = cursor.next();
                continue;
            }
            if (best == null) {
                throw new IllegalStateException("No candidates left");
            }
            chosen = best.value();
            break;
        }
        CandidateEntry result = (CandidateEntry) chosen;
        result.remaining--;
        if (result.remaining <= 0) {
            this.candidates.remove(best);
        }
        return result;
    }
}

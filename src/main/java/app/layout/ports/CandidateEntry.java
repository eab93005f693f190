/*
 * Pairs a port candidate with a connection count; the initial count stays fixed for reporting
 * while remaining counts down with use.
 */
package app.layout.ports;

import app.support.KeyDerivation;

final class CandidateEntry implements CandidateAssignment {
    PortCandidate candidate;
    int initialConnections;
    int remaining;
    private static final long SEED = KeyDerivation.of(780381792848968688L, 6986195971233879423L, null).derive(215731249664556L);

    CandidateEntry(PortCandidate portCandidate, int i) {
        this.candidate = portCandidate;
        this.remaining = i;
        this.initialConnections = i;
    }

    @Override
    public int getConnections() {
        return this.initialConnections;
    }

    @Override
    public PortCandidate getCandidate() {
        return this.candidate;
    }

    /**
     * The copy takes the source's remaining count as both its initial and remaining value, so
     * copying a partly used entry reports the smaller count.
     */
    public CandidateEntry(CandidateEntry candidateEntry) {
        this(candidateEntry.candidate, candidateEntry.remaining);
    }

    public String toString() {
        long derived = SEED ^ 0x1ef3a681a155L;
        return new StringBuffer().append("PortCandidateSet.Entry(candidate=").append(this.candidate).append(", connections=").append(this.initialConnections).append(')').toString();
    }
}

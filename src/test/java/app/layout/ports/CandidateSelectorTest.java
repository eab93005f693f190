/*
 * Tests how a CandidateSource hands out the port candidates of a PortCandidateSet: take by cost
 * with each connection handed out separately, and takeByScore and takeByRange by their arguments.
 * Once nothing can be picked, a call throws IllegalStateException with the message No candidates
 * left. Each createSource call starts over from the full set.
 */
package app.layout.ports;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CandidateSelectorTest {
    /**
     * The fourth arguments, 3, 1 and 2, give the order take uses: right, then left, then top.
     */
    private final PortCandidate top = new PortCandidate((byte) 1, 5, 0, 3, false);
    private final PortCandidate right = new PortCandidate((byte) 4, 0, -2, 1, false);
    private final PortCandidate left = new PortCandidate((byte) 8, 0, 10, 2, false);

    private PortCandidateSet set() {
        PortCandidateSet set = new PortCandidateSet();
        // right is added with 2 connections, so take hands it out twice; top and left come with 1
        // each.
        set.add(top, 1);
        set.add(right, 2);
        set.add(left, 1);
        return set;
    }

    private static void assertNoneLeft(Runnable call) {
        assertEquals("No candidates left", assertThrows(IllegalStateException.class, call::run).getMessage());
    }

    @Test
    void takeHandsOutByCostUntilConnectionsAreUsedUp() {
        PortCandidateSet set = set();
        CandidateSource source = set.createSource();
        assertSame(right, source.take().getCandidate());
        assertSame(right, source.take().getCandidate());
        assertSame(left, source.take().getCandidate());
        assertSame(top, source.take().getCandidate());
        assertNoneLeft(source::take);
        // A new source still sees right with both connections, so taking from one source does not
        // use up the set.
        CandidateAssignment fresh = set.createSource().take();
        assertSame(right, fresh.getCandidate());
        assertEquals(2, fresh.getConnections());
    }

    @Test
    void takeByScorePicksTheCheapestAcceptedEntry() {
        CandidateSource source = set().createSource();
        // Each pick removes the whole entry, even right with its two connections, so after three
        // picks nothing is left.
        assertSame(left, source.takeByScore(null, true, 8).getCandidate());
        assertSame(right, source.takeByScore(null, true, 12).getCandidate());
        assertSame(top, source.takeByScore(null, true, 1).getCandidate());
        assertNoneLeft(() -> source.takeByScore(null, true, 1));
    }

    @Test
    void takeByRangePicksTheNearestOrTheFirstInside() {
        // Each check uses a fresh source, because a pick removes its entry. The expected
        // candidates pin the choice for each range and last argument.
        assertSame(top, set().createSource().takeByRange(null, true, 0, 4, 0).getCandidate());
        assertSame(left, set().createSource().takeByRange(null, true, 0, 4, 8).getCandidate());
        assertSame(right, set().createSource().takeByRange(null, true, -5, 20, 0).getCandidate());
        CandidateSource source = set().createSource();
        // After one pick with these arguments, the same call finds nothing and throws.
        source.takeByRange(null, true, 0, 4, 1);
        assertNoneLeft(() -> source.takeByRange(null, true, 0, 4, 1));
    }
}

/*
 * Hands out port candidates one at a time: the first, the best scored, or the nearest to a range,
 * each among the candidates accepting a side mask.
 */
package app.layout.ports;

import app.base.GraphEdge;

public interface CandidateSource {
    CandidateAssignment take();

    CandidateAssignment takeByScore(GraphEdge edge, boolean source, int sideMask);

    CandidateAssignment takeByRange(GraphEdge edge, boolean source, double from, double to, int sideMask);
}

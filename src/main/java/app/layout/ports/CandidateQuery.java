/*
 * A request for port candidates, as LayoutAdapter.collectCandidates receives it.
 */
package app.layout.ports;

public interface CandidateQuery {
}

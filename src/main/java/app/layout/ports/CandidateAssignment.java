/*
 * A port candidate handed out together with its connection count.
 */
package app.layout.ports;

public interface CandidateAssignment {
    int getConnections();

    PortCandidate getCandidate();
}

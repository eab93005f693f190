/*
 * The port data of an edge's two ends: an assignment (or null) and a list of candidates each.
 */
package app.layout;

import app.layout.ports.PortAssignment;
import java.util.ArrayList;
import java.util.Collection;

class EdgeEndData {
    private PortAssignment source;
    private PortAssignment target;
    private final Collection sourceCandidates = new ArrayList();
    private final Collection targetCandidates = new ArrayList();

    PortAssignment getSource() {
        return source;
    }

    void setSource(PortAssignment source) {
        this.source = source;
    }

    PortAssignment getTarget() {
        return target;
    }

    void setTarget(PortAssignment target) {
        this.target = target;
    }

    /** Live; holds PortCandidates. */
    Collection getSourceCandidates() {
        return sourceCandidates;
    }

    Collection getTargetCandidates() {
        return targetCandidates;
    }
}

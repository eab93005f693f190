/*
 * A part of a layout run that the context tells when it splits, merges or updates an edge.
 */
package app.layout.stage;

import app.base.GraphEdge;

public interface LayoutStage {
    void edgeSplit(GraphEdge edge, GraphEdge[] pieces);

    void edgesMerged(GraphEdge[] pieces, GraphEdge edge);

    void edgeUpdated(GraphEdge edge, ChangeEvent[] before, ChangeEvent[] after);

    void edgeUpdating(GraphEdge edge, ChangeEvent[] before, ChangeEvent[] after);
}

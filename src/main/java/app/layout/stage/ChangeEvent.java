/*
 * A change to an edge that the context reports to its stages.
 */
package app.layout.stage;

public interface ChangeEvent {
}

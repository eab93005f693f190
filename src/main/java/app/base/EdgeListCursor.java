/*
 * A cell of a linked list: its value and the next cell, or null after the last.
 */
package app.base;

public interface EdgeListCursor {
    Object value();

    EdgeListCursor next();
}

/*
 * The cell handle NodeListBuilder.append returns; it keeps its links after removal so a cursor
 * standing on it can still move on.
 */
package app.base;

public class ListCell implements EdgeListCursor {
    Object value;
    ListCell prev;
    ListCell next;

    ListCell(Object value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }

    public ListCell next() {
        return next;
    }
}

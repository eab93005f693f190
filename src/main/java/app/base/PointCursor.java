/*
 * Walks the cells of a NodeListBuilder in place, starting at the given cell.
 */
package app.base;

public class PointCursor {
    private ListCell cell;

    public PointCursor(ListCell first) {
        this.cell = first;
    }

    public boolean ok() {
        return cell != null;
    }

    public Object current() {
        return cell.value;
    }

    public void next() {
        cell = cell.next;
    }
}

/*
 * A plain doubly linked list of anything, with cell handles, in-place cursors and sorting.
 */
package app.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps first, last and size in step through link and removeCell, the only places that rewire
 * cells. append hands back the cell, so a caller can later remove that value in constant time, and
 * cursors walk the live cells rather than a copy. Removal leaves the removed cell's own links
 * untouched, which lets a cursor standing on it still step on.
 */
public class NodeListBuilder {
    private ListCell first;
    private ListCell last;
    private int size;

    public NodeListBuilder() {
    }

    public NodeListBuilder(Collection items) {
        for (Object item : items) {
            append(item);
        }
    }

    public ListCell append(Object value) {
        return link(new ListCell(value));
    }

    /**
     * Clears next because sort relinks cells that already had a successor; without it the tail
     * would point back into the list.
     */
    private ListCell link(ListCell cell) {
        cell.prev = last;
        cell.next = null;
        if (last == null) {
            first = cell;
        } else {
            last.next = cell;
        }
        last = cell;
        size++;
        return cell;
    }

    public void add(Object value) {
        append(value);
    }

    /**
     * The cell must belong to this list; the value is returned so a caller can remove and read in
     * one step.
     */
    public Object removeCell(ListCell cell) {
        if (cell.prev == null) {
            first = cell.next;
        } else {
            cell.prev.next = cell.next;
        }
        if (cell.next == null) {
            last = cell.prev;
        } else {
            cell.next.prev = cell.prev;
        }
        size--;
        return cell.value;
    }

    public void remove(EdgeListCursor cell) {
        removeCell((ListCell) cell);
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public int size() {
        return size;
    }

    public Object first() {
        return first == null ? null : first.value;
    }

    public ListCell firstCell() {
        return first;
    }

    public PointCursor cursor() {
        return new PointCursor(first);
    }

    /** Stable sort; the cells are relinked in the new order, so handles stay with their values. */
    public void sort(Comparator comparator) {
        List cells = new ArrayList(size);
        for (ListCell cell = first; cell != null; cell = cell.next) {
            cells.add(cell);
        }
        cells.sort((a, b) -> comparator.compare(((ListCell) a).value, ((ListCell) b).value));
        // Resetting both ends and the size lets link rebuild the chain from scratch, e.g. values
        // 3, 1, 2 relink as 1, 2, 3 with size back at 3.
        first = null;
        last = null;
        size = 0;
        for (Object cell : cells) {
            link((ListCell) cell);
        }
    }
}

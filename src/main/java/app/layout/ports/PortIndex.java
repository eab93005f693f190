/*
 * Wraps an immutable integer index; indexOf gives package code the same value as getIndex.
 */
package app.layout.ports;

public class PortIndex {
    private final int index;

    public PortIndex(int i) {
        this.index = i;
    }

    public int getIndex() {
        return this.index;
    }

    static int indexOf(PortIndex portIndex) {
        return portIndex.index;
    }
}

/*
 * The room an edge's port takes along its node's side: start, end, margin and length.
 */
package app.layout.orthogonal;

public class PortOffset {
    private double start;
    private double end;
    private double margin;
    private double length;

    public void setStart(double start) {
        this.start = start;
    }

    public double getEnd() {
        return end;
    }

    public void setEnd(double end) {
        this.end = end;
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }
}

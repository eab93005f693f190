/*
 * Margins around a box, one per side.
 */
package app.layout.ports;

public class LabelInsets {
    public double left;
    public double top;
    public double right;
    public double bottom;

    public LabelInsets(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}

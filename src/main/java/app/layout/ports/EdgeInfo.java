/*
 * A label: its parameters and its live oriented box.
 */
package app.layout.ports;

import app.geom.OrientedBox;
import app.geom.OrientedRect;

public class EdgeInfo implements EdgeLabel {
    private LabelParameters parameters;
    private OrientedRect layout;

    public EdgeInfo(double width, double height, LabelParameters parameters) {
        this.layout = new OrientedRect(0, 0, width, height);
        this.parameters = parameters;
    }

    public LabelParameters getParameters() {
        return parameters;
    }

    public LabelParameters getLabelParameters() {
        return getParameters();
    }

    public LabelParameters getLabelParams() {
        return getParameters();
    }

    public void setParameters(LabelParameters parameters) {
        this.parameters = parameters;
    }

    public OrientedRect getLayout() {
        return layout;
    }

    public OrientedRect getBox() {
        return getLayout();
    }

    public OrientedRect getBounds() {
        return getLayout();
    }

    public void setLayout(OrientedBox layout) {
        this.layout = (OrientedRect) layout;
    }

    public double getWidth() {
        return layout.getWidth();
    }

    /** The width of the box's bounds, the box's own width while it is upright. */
    public double getLabelSize() {
        return layout.getRect().getWidth();
    }

    public double getHeight() {
        return layout.getHeight();
    }

    /** The top-left corner of the box's bounds. */
    public double getX() {
        return layout.getRect().getX();
    }

    public double getY() {
        return layout.getRect().getY();
    }

    public void setPosition(double x, double y) {
        layout.setPosition(x, y);
    }

    private LayoutAdapter adapter;

    /** The routing adapter the caller gave the label, or null. */
    public LayoutAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(LayoutAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Anything that has a rectangle as its bounds.
 */
package app.geom;

public interface RectHolder {
    Rect getBounds();
}

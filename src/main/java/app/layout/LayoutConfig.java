/*
 * Layout-wide switches.
 */
package app.layout;

final class LayoutConfig {
    /** A plain flag, false, that nothing sets. */
    static boolean DEBUG;

    private LayoutConfig() {
    }
}

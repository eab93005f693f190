/*
 * Integer helpers of the self-loop layout.
 */
package app.layout;

final class IntMath {
    private IntMath() {
    }

    /**
     * Turns a port side code (1 top, 2 bottom, 4 right, 8 left) into a side index (0 top, 1 right,
     * 2 bottom, 3 left); 0 or a mixed code gives the fallback.
     */
    static int sideIndex(byte code, int fallback) {
        switch (code) {
            case 1:
                return 0;
            case 4:
                return 1;
            case 2:
                return 2;
            case 8:
                return 3;
            default:
                return fallback;
        }
    }
}

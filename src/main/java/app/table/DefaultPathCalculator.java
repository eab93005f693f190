/*
 * The path calculator every profile gets by default.
 */
package app.table;

public class DefaultPathCalculator implements PathCalculator {
}

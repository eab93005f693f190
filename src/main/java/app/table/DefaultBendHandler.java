/*
 * The bend handler every profile gets by default.
 */
package app.table;

public class DefaultBendHandler implements BendHandler {
}

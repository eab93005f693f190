/*
 * The tag type that selects ProfileRegistry's package constructor; its value is never read.
 */
package app.table;

final class AccessTag {
}

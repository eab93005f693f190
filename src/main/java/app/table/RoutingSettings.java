/*
 * Routing switches: the opaque enabled flag ProfileRegistry.assign tests; nothing sets it.
 */
package app.table;

public class RoutingSettings {
    public static boolean enabled;
}

/*
 * The opaque branch flag the partition files read; false, and nothing sets it.
 */
package layout.partition;

final class PartitionFlags {
    static boolean branchFlag;

    private PartitionFlags() {
    }
}

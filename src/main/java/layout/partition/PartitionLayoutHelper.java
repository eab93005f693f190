/*
 * The owner of a partition labeling run, as PartitionNodeBounds records it.
 */
package layout.partition;

class PartitionLayoutHelper {
}

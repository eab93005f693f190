/*
 * Keys of the data providers the cluster stages publish.
 */
package app.layout.orthogonal.cluster;

public final class ClusterKeys {
    /** Per node, non-null for the nodes that carry a halo. */
    public static final Object HALO_NODES = "app.layout.orthogonal.cluster.ClusterKeys.HALO_NODES";

    private ClusterKeys() {
    }
}

/*
 * How far a node reaches to the left and to the right of its anchor.
 */
package layout.partition;

class NodeInfo {
    private final double left;
    private final double right;

    NodeInfo(double left, double right) {
        this.left = left;
        this.right = right;
    }

    double getLeft() {
        return left;
    }

    double getRight() {
        return right;
    }
}

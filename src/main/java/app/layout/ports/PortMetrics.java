/*
 * Holds an immutable count, weight and required flag, all set once in the constructor.
 */
package app.layout.ports;

public class PortMetrics {
    private final int count;
    private final double weight;
    private final boolean required;

    public PortMetrics(int i, double d, boolean z) {
        this.count = i;
        this.weight = d;
        this.required = z;
    }

    public int getCount() {
        return this.count;
    }

    public double getWeight() {
        return this.weight;
    }

    public boolean isRequired() {
        return this.required;
    }
}

/*
 * Holds three mutable port flags: visible, enabled and locked.
 */
package app.layout.ports;

public class PortFlags {
    private boolean visible;
    private boolean enabled;
    private boolean locked;

    /**
     * By default a port is enabled but neither visible nor locked.
     */
    public PortFlags() {
        this.visible = false;
        this.enabled = true;
        this.locked = false;
    }

    /**
     * Copies all three flags, so later changes to either object leave the other alone.
     */
    public PortFlags(PortFlags portFlags) {
        this.visible = portFlags.isVisible();
        this.enabled = portFlags.isEnabled();
        this.locked = portFlags.isLocked();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean z) {
        this.visible = z;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean z) {
        this.locked = z;
    }
}

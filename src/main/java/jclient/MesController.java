package jclient;

/**
 * The session's MES mode. While it is active, top-level portfolio rows that have no trades
 * position show no drill-down marker.
 */
public class MesController {
    private volatile boolean active;

    public boolean isActive() {
        return active;
    }

    /** Switches the mode. */
    public void setActive(boolean active) {
        this.active = active;
    }
}

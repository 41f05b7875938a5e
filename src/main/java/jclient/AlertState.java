package jclient;

/**
 * An alert the session raised for the user (e.g. a triggered price alert) until the user dismisses
 * it, for instance by sending an order.
 */
public class AlertState {
    private volatile boolean active;

    public boolean isActive() {
        return active;
    }

    public void activate() {
        active = true;
    }

    public void dismiss() {
        active = false;
    }
}

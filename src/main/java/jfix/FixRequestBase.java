package jfix;

import java.util.Collection;

/**
 * Base of account-data requests (summaries, subscriptions) sent to the server.
 */
public abstract class FixRequestBase extends FixComponent {

    /** Whether the subscription this request opens is wanted; an inactive one is cancelled. */
    private volatile boolean active = true;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmpty(Object[] items) {
        return items == null || items.length == 0;
    }
}

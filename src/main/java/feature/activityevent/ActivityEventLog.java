package feature.activityevent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.Sink;
import jutils.StringUtils;

/**
 * The session's log of trading activity messages: fills of orders and the other events of an
 * order's life. Every message logged is handed to the registered listeners, in the order they
 * were added (the trade notifications listen here).
 */
public class ActivityEventLog {
    private final List<Sink<IActivityEventMessage>> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean enabled = true;

    /** Registers a listener for the messages logged from now on; adding it twice has no effect. */
    public void addListener(Sink<IActivityEventMessage> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Sink<IActivityEventMessage> listener) {
        listeners.remove(listener);
    }

    /** Whether messages are passed on; a disabled log drops what it is given. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Logs a message and hands it to every listener. A listener that fails is logged and does not
     * keep the message from the others.
     */
    public void log(IActivityEventMessage message) {
        if (message == null || !enabled) {
            return;
        }
        for (Sink<IActivityEventMessage> listener : listeners) {
            try {
                listener.accept(message);
            } catch (RuntimeException e) {
                StringUtils.error("Activity event listener failed on " + message, e);
            }
        }
    }
}

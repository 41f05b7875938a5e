package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handlers of the session's docks, by dock id: the windows docked under an id ask the
 * handler registered for it for the order they edit.
 */
public class DockHandlers {

    /** Serves the windows docked under one dock id. */
    public interface Handler {

        /** The order the docked windows edit. */
        Order getOrder();
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    /** Registers the handler of the dock id, replacing an earlier one; a null handler removes it. */
    public void register(String dockId, Handler handler) {
        if (dockId == null) {
            return;
        }
        if (handler == null) {
            handlers.remove(dockId);
        } else {
            handlers.put(dockId, handler);
        }
    }

    public void unregister(String dockId) {
        if (dockId != null) {
            handlers.remove(dockId);
        }
    }

    /** The handler of the dock id; null when none is registered. */
    public Handler get(String dockId) {
        return dockId == null ? null : handlers.get(dockId);
    }
}

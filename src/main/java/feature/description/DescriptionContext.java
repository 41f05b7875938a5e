package feature.description;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

/**
 * The context a contract's description is built in: the handlers that hear the description once
 * it is built. A fresh context is made for each description.
 */
public class DescriptionContext {

    private final List<DescriptionHandler> handlers = new CopyOnWriteArrayList<>();

    /** A context without handlers. */
    public static DescriptionContext create() {
        return new DescriptionContext();
    }

    /** Adds the handler; a handler already added, or null, is not added again. */
    public void addHandler(DescriptionHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(DescriptionHandler handler) {
        handlers.remove(handler);
    }

    /** The handlers, in the order they were added. */
    public List<DescriptionHandler> getHandlers() {
        return Collections.unmodifiableList(handlers);
    }

    public boolean hasHandlers() {
        return !handlers.isEmpty();
    }

    /** Tells every handler the description built for the contract. */
    public void fireDescription(Contract2 contract, String text) {
        for (DescriptionHandler handler : handlers) {
            handler.onDescription(contract, text);
        }
    }
}

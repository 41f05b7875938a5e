package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The events of one contract (it was removed from the session, a corporate action on it was
 * applied) and the listeners told about them.
 */
public class ContractEvents {

    /** What happened to the contract. */
    public enum Kind {
        REMOVED,
        CORP_ACTION_DONE
    }

    private final List<Consumer<Kind>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Consumer<Kind> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Consumer<Kind> listener) {
        listeners.remove(listener);
    }

    /** Tells every listener about the event. */
    public void fire(Kind event) {
        for (Consumer<Kind> l : listeners) {
            l.accept(event);
        }
    }
}

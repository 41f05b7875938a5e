package feature.contract;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source of contract changes, such as a news view, whose refresh listeners are told when its
 * contracts need updating. Once disposed it tells no one, and updates meant for it are dropped.
 */
public class ContractChangeSource {
    private final List<ObservedContractsListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean disposed;

    void addListener(ObservedContractsListener listener) {
        if (!disposed) {
            listeners.add(listener);
        }
    }

    void removeListener(ObservedContractsListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener that the contracts changed. */
    public void notifyListeners() {
        if (disposed) {
            return;
        }
        for (ObservedContractsListener listener : listeners) {
            listener.onNotify(this);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Drops the listeners; pending updates for this source are skipped. */
    public void dispose() {
        disposed = true;
        listeners.clear();
    }
}

package trader.cm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The data behind a list model; listeners are told when its entries change. */
public class ModelData {

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners the entries changed. */
    public void fireChanged() {
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }
}

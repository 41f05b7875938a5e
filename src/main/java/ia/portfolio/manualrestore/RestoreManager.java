package ia.portfolio.manualrestore;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

/**
 * Pairs the windows rebuilt by a layout restore with the contents that must be put back into them
 * by hand. The contents wait here until their window is shown; the listeners hear each pairing.
 */
public class RestoreManager {

    private final Map<Component, ManualRestorable> pending = new WeakHashMap<>();
    private final List<BiConsumer<Component, ManualRestorable>> listeners = new ArrayList<>();

    /** Records the content for the restored window and tells the listeners. */
    public void attach(Component window, ManualRestorable content) {
        if (window == null || content == null) {
            return;
        }
        List<BiConsumer<Component, ManualRestorable>> copy;
        synchronized (this) {
            pending.put(window, content);
            copy = new ArrayList<>(listeners);
        }
        for (BiConsumer<Component, ManualRestorable> l : copy) {
            l.accept(window, content);
        }
    }

    /** The content waiting for the window, or null. */
    public synchronized ManualRestorable getContent(Component window) {
        return pending.get(window);
    }

    /** Takes the waiting content of the window out of the manager; null when there is none. */
    public synchronized ManualRestorable detach(Component window) {
        return pending.remove(window);
    }

    public synchronized boolean isPending(Component window) {
        return pending.containsKey(window);
    }

    public synchronized void addListener(BiConsumer<Component, ManualRestorable> listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(BiConsumer<Component, ManualRestorable> listener) {
        listeners.remove(listener);
    }
}

package feature.desktop;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lock state of a desktop layout. Listeners hear each change through lockChanged.
 */
public class LockModel {
    private final List<JournalEditorListener> listeners = new CopyOnWriteArrayList<>();
    private boolean locked;

    public boolean isLocked() {
        return locked;
    }

    /**
     * Sets the lock; listeners are told when notify is set and the state changed.
     */
    public void setLocked(boolean locked, boolean notify) {
        boolean changed = this.locked != locked;
        this.locked = locked;
        if (notify && changed) {
            fireLockChanged();
        }
    }

    /** Tells every listener the current state again. */
    public void refresh() {
        fireLockChanged();
    }

    public void addListener(JournalEditorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(JournalEditorListener listener) {
        listeners.remove(listener);
    }

    private void fireLockChanged() {
        for (JournalEditorListener listener : listeners) {
            listener.lockChanged(locked);
        }
    }
}

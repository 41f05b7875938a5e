/*
 * Base for stores that look items up by id and push ChangeEvent2 notices to a concurrent listener
 * set. A single static flag, shared by all instances and by the template and event classes,
 * switches how ids are chosen and listeners are called. The flag starts off false.
 */
package feature.common.db;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class StateNotifier<T> {
    private final Set<StateListener<T>> listeners = new CopyOnWriteArraySet<>();
    private static boolean enabled;

    static {
        if (!isDisabled()) {
            setEnabled(true);
        }

    }

    public abstract T findById(Integer id);

    /**
     * With the flag off, returns the lowest id from 1 upward that findById misses. With it on,
     * returns 2 if id 1 is taken and 1 otherwise.
     */
    protected int nextFreeId() {
        boolean stopEarly = getEnabled();

        int i = 1;
        while (this.findById(i) != null) {
            ++i;
            if (stopEarly) {
                break;
            }
        }

        return i;
    }

    public void addListener(StateListener<T> listener) {
        this.listeners.add(listener);
    }

    public void removeListener(StateListener<T> listener) {
        this.listeners.remove(listener);
    }

    public boolean isFiltered(StateListener<T> listener) {
        return false;
    }

    protected void notifyListeners(ChangeEvent2<T> stateChangedEvent) {
        this.notifyListeners(stateChangedEvent, false);
    }

    /**
     * Listeners run only while the flag is off, and a filtered one is skipped only when useFilter
     * is set. With the flag on, the loop stops at its first listener.
     */
    protected void notifyListeners(ChangeEvent2<T> stateChangedEvent, boolean useFilter) {
        boolean disabled = isDisabled();
        if (stateChangedEvent != null) {
            for (StateListener<T> listener : this.listeners) {
                if (disabled) {
                    if (!useFilter || !this.isFiltered(listener) || !disabled) {
                        listener.stateChanged(stateChangedEvent);
                    }
                }

                if (!disabled) {
                    break;
                }
            }
        }

    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !getEnabled();
    }
}

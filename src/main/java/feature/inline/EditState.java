package feature.inline;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The editing state of an inline feature: whether the feature's editor is active (the user is
 * editing in it). Subclasses set their starting state in {@link #initialize()}, which the feature
 * calls each time it is set up. Listeners hear of each change of the active flag.
 */
public class EditState {

    /** Hears of changes of the active flag. */
    public interface Listener {
        /**
         * Called after the active flag changed.
         *
         * @param state  the state that changed
         * @param active the new value
         */
        void activeChanged(EditState state, boolean active);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean active;

    public EditState() {
    }

    /**
     * Sets the starting state. By default the editor starts inactive.
     */
    public void initialize() {
        setActive(false);
    }

    /**
     * Tells whether the editor is active.
     *
     * @return true while editing
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets whether the editor is active; listeners are told only of a real change.
     *
     * @param active the new value
     */
    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        for (Listener listener : listeners) {
            listener.activeChanged(this, active);
        }
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[active=" + active + "]";
    }
}

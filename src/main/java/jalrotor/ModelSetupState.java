package jalrotor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Whether the session is in model setup, where the user creates, edits and deletes models. One
 * state per application; listeners hear each change.
 */
public final class ModelSetupState {

    private static final ModelSetupState INSTANCE = new ModelSetupState();

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean active;

    private ModelSetupState() {
    }

    public static ModelSetupState getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    /** Enters (true) or leaves (false) model setup; listeners hear only real changes. */
    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}

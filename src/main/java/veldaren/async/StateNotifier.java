package veldaren.async;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.UpdateListener;

/** Tells the registered listeners each state a task reports. */
public class StateNotifier<State> {

    private final List<UpdateListener<State>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(UpdateListener<State> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UpdateListener<State> listener) {
        listeners.remove(listener);
    }

    /** Hands the state to every listener, in the order they were added. */
    public void fire(State state) {
        for (UpdateListener<State> listener : listeners) {
            listener.onUpdate(state);
        }
    }
}

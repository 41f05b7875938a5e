/*
 * Keeps a list of callbacks and passes each one the combo's selected item whenever the combo fires
 * an action.
 */
package veldaren;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.models.Callback;

/**
 * A combo of toggle items whose listeners are called with the item the user chooses.
 */
public class ToggleItemSelector extends KeyHandler<ToggleItem> {

    /**
     * Copy-on-write, so a callback may add or remove listeners while the loop runs without
     * breaking its iteration.
     */
    private final List<Callback<Object>> listeners = new CopyOnWriteArrayList<>();

    public ToggleItemSelector() {
        super();
        addActionListener(e -> {
            Object selected = getSelectedItem();
            // An action fired with nothing selected calls no listener.
            if (selected != null) {
                for (Callback<Object> l : listeners) {
                    l.execute(selected);
                }
            }
        });
    }

    public void addListener(Callback<Object> listener) {
        listeners.add(listener);
    }

    public void removeListener(Callback<Object> listener) {
        listeners.remove(listener);
    }
}

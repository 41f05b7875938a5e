package feature.bot.statemachine.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The chart a chart command shows in the conversation: the kinds of quote drawn on it, in the
 * order added. Listeners hear of every change.
 */
public class JournalPanel {
    private final List<BotQuoteType> types = new ArrayList<>();
    private final EventListenerList listeners = new EventListenerList();

    public List<BotQuoteType> getTypes() {
        return Collections.unmodifiableList(types);
    }

    /** Draws the kind too; false when it is drawn already. */
    public boolean add(BotQuoteType type) {
        if (types.contains(type)) {
            return false;
        }
        types.add(type);
        fireChanged();
        return true;
    }

    /** Stops drawing the kind; false when it was not drawn. */
    public boolean remove(BotQuoteType type) {
        boolean removed = types.remove(type);
        if (removed) {
            fireChanged();
        }
        return removed;
    }

    public void clear() {
        if (!types.isEmpty()) {
            types.clear();
            fireChanged();
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(ChangeListener.class, listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }
}

package feature.tape;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.table.TableModel;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * A tape as the views on it see it: its rows as a table model, and the listeners told when the
 * tape changes.
 */
public abstract class TapeModel {

    private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();

    /** The rows of the tape. */
    public abstract TableModel getTapeModel();

    public void addListener(WintabEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WintabEventListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener of the event, in the order they were added. */
    protected void fireEvent(WintabEvent event) {
        for (WintabEventListener listener : listeners) {
            listener.onWintabEvent(event);
        }
    }
}

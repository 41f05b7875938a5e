package feature.activitymonitor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * A bar of action buttons at the edge of a window. Pressing one of its actions is passed to the
 * listeners; the bar follows the font the user chooses and is released with its window.
 */
public abstract class ActionBar extends JPanel {

    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActionListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the action with the command was pressed. */
    protected void fireAction(String command) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (ActionListener l : listeners) {
            l.actionPerformed(event);
        }
    }

    /** Draws the bar again in the font the user chose. */
    public abstract void onFontChanged();

    /** Releases the bar: no listener hears of it any more. */
    public void destroy() {
        listeners.clear();
        removeAll();
    }
}

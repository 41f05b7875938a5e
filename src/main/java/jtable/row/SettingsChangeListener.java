package jtable.row;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Re-reads the column state when a display setting changes, on the event thread.
 */
class SettingsChangeListener implements PropertyChangeListener {
    private final ColumnStateSync sync;

    SettingsChangeListener(ColumnStateSync sync) {
        this.sync = sync;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (SwingUtilities.isEventDispatchThread()) {
            sync.update();
        } else {
            SwingUtilities.invokeLater(sync::update);
        }
    }
}

package veldaren.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Follows the active window while a destination tree popup is open, so the popup closes when
 * another window becomes active; the check runs later on the event thread.
 */
class AccountChangeListener implements PropertyChangeListener {

    final DestinationTreePopup popup;

    AccountChangeListener(DestinationTreePopup popup) {
        this.popup = popup;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        SwingUtilities.invokeLater(new PropertyUpdateTask(this, event));
    }
}

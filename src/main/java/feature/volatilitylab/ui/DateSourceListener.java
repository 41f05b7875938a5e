/*
 * Turns change notices from the combo's date source into a refresh of the combo on the Swing event
 * thread.
 */
package feature.volatilitylab.ui;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the combo's label and calendar when its date source changes.
 */
class DateSourceListener implements ChangeListener {
    final DateComboBox owner;

    DateSourceListener(DateComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // On the event thread the refresh runs at once, before the firing returns; notices from
        // other threads are queued, since Swing components are touched only on that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            DateComboBox.refreshOf(owner);
        } else {
            SwingUtilities.invokeLater(() -> DateComboBox.refreshOf(owner));
        }
    }
}

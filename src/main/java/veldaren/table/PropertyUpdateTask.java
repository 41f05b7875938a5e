/*
 * Runs a deferred response to a property change, using the popup's ignore flag as a two-step
 * latch. A new value equal to the popup sets the flag. After that, any other value, null included,
 * closes the popup; before it, such values do nothing.
 */
package veldaren.table;

import java.beans.PropertyChangeEvent;

class PropertyUpdateTask implements Runnable {
    final PropertyChangeEvent event;
    final AccountChangeListener owner;

    PropertyUpdateTask(AccountChangeListener owner, PropertyChangeEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        Object newValue = event.getNewValue();
        if (newValue == null && !DestinationTreePopup.isIgnoreFocusChange(owner.popup)) {
            return;
        }
        if (event.getNewValue() == owner.popup) {
            DestinationTreePopup.setIgnoreFocusChange(owner.popup, true);
            return;
        }
        if (!DestinationTreePopup.isIgnoreFocusChange(owner.popup)) {
            return;
        }
        DestinationTreePopup.closePopup(owner.popup);
    }
}

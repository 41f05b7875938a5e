package feature.ui.popup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Watches the popup's owner and hides the popup at once when the owner is taken out of its
 * container.
 */
class AccountChangeListener implements PropertyChangeListener {

    private final NewUIPopup popup;

    AccountChangeListener(NewUIPopup popup) {
        this.popup = popup;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if ("ancestor".equals(event.getPropertyName()) && event.getNewValue() == null) {
            popup.hidePopup(false);
        }
    }
}

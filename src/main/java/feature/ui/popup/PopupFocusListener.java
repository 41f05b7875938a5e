package feature.ui.popup;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

/**
 * Hides an auto-hiding popup when the focus leaves it for a component outside the popup.
 * Persistent popups stay.
 */
class PopupFocusListener extends FocusAdapter {

    private final NewUIPopup popup;

    PopupFocusListener(NewUIPopup popup) {
        this.popup = popup;
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (!NewUIPopup.autoHideOf(popup) || NewUIPopup.persistentOf(popup)) {
            return;
        }
        Component opposite = e.getOppositeComponent();
        if (opposite != null && (opposite == popup || SwingUtilities.isDescendingFrom(opposite, popup))) {
            return;
        }
        popup.hidePopup();
    }
}

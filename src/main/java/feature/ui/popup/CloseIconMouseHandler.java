package feature.ui.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The popup's close icon: a click marks the popup as dismissed by the user and hides it.
 */
class CloseIconMouseHandler extends MouseAdapter {

    private final NewUIPopup popup;

    CloseIconMouseHandler(NewUIPopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        NewUIPopup.setHiddenOf(popup, true);
        popup.hidePopup();
    }
}

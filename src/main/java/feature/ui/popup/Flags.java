package feature.ui.popup;

import java.awt.Component;

/**
 * After a popup is taken away, gives the focus back to the component that had it before the
 * popup was shown.
 */
class Flags implements Runnable {

    private final NewUIPopup popup;

    Flags(NewUIPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        Component previous = NewUIPopup.previousFocusOwnerOf(popup);
        NewUIPopup.setPreviousFocusOwnerOf(popup, null);
        if (previous != null && previous.isShowing()) {
            previous.requestFocusInWindow();
        }
    }
}

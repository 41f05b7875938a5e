package veldaren;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;

/**
 * Hides and destroys a {@code WindowConfigurer}'s popup when focus moves outside the application, unless the popup retains focus.
 */
class FocusDismisser implements AWTEventListener {

    final WindowConfigurer popup;

    /**
     * Constructs a new {@code FocusDismisser}.
     */
    FocusDismisser(WindowConfigurer owner) {
        this.popup = owner;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        // The cast relies on this listener being registered with FOCUS_EVENT_MASK only.
        FocusEvent fe = (FocusEvent)event;
        // A null opposite component means focus moved to or from outside the application. Focus
        // changes inside the application are ignored.
        if (fe.getOppositeComponent() != null)
            return;

        // The popup is null until initialize has run.
        if (WindowConfigurer.popupOf(popup) == null)
            return;

        if (WindowConfigurer.popupOf(popup).isFocusRetained())
            return;

        WindowConfigurer.popupOf(popup).hidePopup();
        popup.destroy();
    }
}

package feature.ui.popup;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps a shown popup next to its anchor when the container moves or resizes, and hides it when
 * the container is hidden.
 */
class PopupContainerListener extends ComponentAdapter {

    private final NewUIPopup popup;

    private final Component container;

    PopupContainerListener(NewUIPopup popup, Component container) {
        this.popup = popup;
        this.container = container;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        follow();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        follow();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        popup.hidePopup(false);
    }

    private void follow() {
        if (!popup.isDisplayed() || !container.isShowing()) {
            return;
        }
        Point location = NewUIPopup.computeLocation(popup);
        location.x -= NewUIPopup.offsetOf(popup).x;
        popup.setLocation(location);
    }
}

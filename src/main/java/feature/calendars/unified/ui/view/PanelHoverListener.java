package feature.calendars.unified.ui.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Follows the pointer over an events panel and its entries, so the panel knows whether it is
 * hovered.
 */
class PanelHoverListener extends MouseAdapter {
    final CalendarEventsPanel owner;

    PanelHoverListener(CalendarEventsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        owner.handleMouse(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        owner.handleMouse(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        owner.handleMouse(e);
    }
}

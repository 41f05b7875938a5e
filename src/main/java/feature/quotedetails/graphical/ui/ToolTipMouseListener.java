package feature.quotedetails.graphical.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the tooltip of a registered component after the delay once the mouse enters it, and hides
 * it when the mouse leaves or presses.
 */
class ToolTipMouseListener extends MouseAdapter {
    private final QuoteToolTipManager owner;

    ToolTipMouseListener(QuoteToolTipManager owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        Component component = e.getComponent();
        if (component == null || !component.isShowing()) {
            return;
        }
        Point anchor = e.getLocationOnScreen();
        owner.schedulePopup(anchor.x, anchor.y, component);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        owner.hidePopup();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.hidePopup();
    }
}

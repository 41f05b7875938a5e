/*
 * Drives the look of an ActionHandler's secondary button from mouse events. Entering shows
 * rollover, leaving restores normal, pressing records the handler as the shared pressed owner and
 * shows the pressed look, and releasing clears that owner. Every method does nothing while the
 * handler is not active. The pressed owner is set and cleared under the ActionHandler class lock,
 * the same lock the primary button's handler uses.
 */
package jtoolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handler for the secondary button of an ActionHandler.
 */
class ButtonHoverHandler extends MouseAdapter {

    final ActionHandler owner;

    ButtonHoverHandler(ActionHandler host) {
        this.owner = host;
    }

    @Override
    public void mouseEntered(MouseEvent oEvent) {
        if (ActionHandler.isActive(owner)) {
            if (ActionHandler.highlightsPrimary(owner))
                ActionHandler.showRollover(ActionHandler.getPrimaryButton(owner));
            ActionHandler.showRollover(ActionHandler.getSecondaryButton(owner));
            // A pointer that enters with a mouse button held, while a press is already recorded,
            // continues that press here, so the pressed look follows the pointer.
            if (ActionHandler.isButtonDown(oEvent) && ActionHandler.getPressedOwner() != null)
                mousePressed(oEvent);
        }
    }

    @Override
    public void mouseExited(MouseEvent oEvent) {
        if (ActionHandler.isActive(owner)) {
            if (ActionHandler.highlightsPrimary(owner))
                ActionHandler.showNormal(ActionHandler.getPrimaryButton(owner));
            ActionHandler.showNormal(ActionHandler.getSecondaryButton(owner));
        }
    }

    @Override
    public void mousePressed(MouseEvent oEvent) {
        synchronized (ActionHandler.class) {
            if (ActionHandler.isActive(owner)) {
                ActionHandler.setPressedOwner(owner);
            } else return;
        }

        ActionHandler.showPressed(ActionHandler.getSecondaryButton(owner));
    }

    @Override
    public void mouseReleased(MouseEvent oEvent) {
        synchronized (ActionHandler.class) {
            if (ActionHandler.isActive(owner)) {
                ActionHandler.setPressedOwner((ActionHandler) null);
            } else return;
        }

        // Rollover is restored only if the button still has the pressed border.
        if (ActionHandler.getSecondaryButton(owner).getBorder() != ToolbarButton.PRESSED_BORDER)
            return;

        ActionHandler.showRollover(ActionHandler.getSecondaryButton(owner));
    }
}

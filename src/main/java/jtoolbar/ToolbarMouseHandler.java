/*
 * Handles mouse events of an ActionHandler's primary button. Hover start and end go to the
 * handler, a press records it as the shared pressed owner and shows the pressed look, and a
 * release clears the owner and returns a pressed button to rollover. Each method returns early
 * while the handler is not active.
 */
package jtoolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import veldaren.JtsButton;

/**
 * Mouse handler for the primary button of an ActionHandler.
 */
class ToolbarMouseHandler extends MouseAdapter {
    final ActionHandler owner;

    ToolbarMouseHandler(ActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent oEvent) {
        // Hover only starts for an always-armed handler or an enabled button; a pointer entering
        // with a button held, while a press is recorded, continues as a press.
        if (ActionHandler.isActive(owner) && (ActionHandler.isAlwaysArmed(owner)
                || ActionHandler.getPrimaryButton(owner).isEnabled())) {
            owner.onHoverStart();

            if (ActionHandler.isButtonDown(oEvent) && ActionHandler.getPressedOwner() != null)
                mousePressed(oEvent);
        }
    }

    @Override
    public void mouseExited(MouseEvent oEvent) {
        if (ActionHandler.isActive(owner))
            owner.onHoverEnd();
    }

    @Override
    public void mousePressed(MouseEvent oEvent) {
        synchronized (ActionHandler.class) {
            if (ActionHandler.isActive(owner)) {
                ActionHandler.setPressedOwner(owner);
            } else
                return;
        }

        JtsButton arm = ActionHandler.getPrimaryButton(owner);
        // The owner is recorded even when the button is disabled and not always armed; only the
        // pressed look is skipped.
        if (!ActionHandler.isAlwaysArmed(owner) && !arm.isEnabled())
            return;

        ActionHandler.showPressed(arm);
    }

    @Override
    public void mouseReleased(MouseEvent oEvent) {
        synchronized (ActionHandler.class) {
            if (ActionHandler.isActive(owner)) {
                ActionHandler.setPressedOwner((ActionHandler) null);
            } else
                return;
        }

        if (ActionHandler.getPrimaryButton(owner).getBorder() != ToolbarButton.PRESSED_BORDER)
            return;

        ActionHandler.showRollover(ActionHandler.getPrimaryButton(owner));
    }
}

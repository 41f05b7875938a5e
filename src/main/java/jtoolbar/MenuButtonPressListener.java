package jtoolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the menu of a toolbar menu button when the button is pressed, and closes it when it is
 * pressed while the menu shows.
 */
class MenuButtonPressListener extends MouseAdapter {
    final ToolbarMenuButton button;
    final ActionHandler owner;

    MenuButtonPressListener(ToolbarMenuButton button, ActionHandler owner) {
        this.button = button;
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!button.isEnabled() || !ActionHandler.isActive(owner)) {
            return;
        }
        if (button.getPopupMenu() != null && button.getPopupMenu().isVisible()) {
            button.getPopupMenu().setVisible(false);
        } else {
            owner.showPopup();
        }
    }
}

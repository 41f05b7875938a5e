/*
 * Mouse listener for the buttons of a PopupMenuController, working only through that controller's
 * static accessors. Press and release update the controller's pressed flag, and a release hides a
 * visible popup unless the released button is an AlertPopupButton that still has alerts. Entering
 * a button resets the menu selection to the popup alone unless its open submenu is selected, and
 * exiting clears pressed state on the controller and on the button.
 */
package jclient.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class MenuHoverHandler extends MouseAdapter {

    /**
     * Controller whose pressed flag, buttons, popup and submenu this handler reads and changes.
     */
    final PopupMenuController owner;

    MenuHoverHandler(PopupMenuController owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        PopupMenuController.setPressed(owner, true);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        PopupMenuController.setPressed(owner, false);
        // Hiding is the default; only a released alert button with one or more alerts clears it.
        boolean hide = true;
        Object source = e.getSource();
        // Compares each controller button with the event source; a plain button never stops
        // hiding.
        for (JComponent component : PopupMenuController.getButtons(owner)) {
            if (component instanceof AlertPopupButton) {
                AlertPopupButton button = (AlertPopupButton) component;
                if (source == button) {
                    // Keep the popup open while the pressed button has alerts
                    if (button.countAlerts() > 0) {
                        hide = false;
                    }
                }
            }
        }

        if (hide) {
            // Nothing to hide if the popup was never created or is not showing.
            if (PopupMenuController.getPopup(owner) == null
                || !PopupMenuController.getPopup(owner).isVisible()) {
                return;
            } else {
                PopupMenuController.hidePopup(owner);
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        MenuSelectionManager menuSelectionManager =
            MenuSelectionManager.defaultManager();
        // The selected path runs from the outermost menu element inward, so index 1 is the element
        // opened from the popup.
        MenuElement paths[] =
            menuSelectionManager.getSelectedPath();

        // With no active selection the handler leaves the menu state alone.
        if (paths == null || paths.length <= 0) {
            return;
        }

        // With one element selected, the path is set to the controller's popup alone.
        if (paths.length == 1) {
            menuSelectionManager.setSelectedPath(
                new MenuElement[] { PopupMenuController.getPopup(owner) });
            return;
        }

        // Collapses any deeper selection to the popup unless it goes through the controller's
        // submenu; a path of popup, submenu and item stays as it is.
        if (paths[1] != PopupMenuController.getSubmenu(owner)) {
            menuSelectionManager.setSelectedPath(
                new MenuElement[] { PopupMenuController.getPopup(owner) });
        }
    }

    @Override public void mouseExited(MouseEvent e) {
        // Clears the controller's flag on every exit, even when the source is not a button.
        PopupMenuController.setPressed(owner, false);
        Object source = e.getSource();
        // Only a JButton has a model to reset, so other sources return here.
        if (!(source instanceof JButton)) {
            return;
        }
        ((JButton) source).getModel().setPressed(false);
    }

}

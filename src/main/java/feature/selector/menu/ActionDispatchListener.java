/*
 * Defers an action's secondary handling until a popup closes: it is registered on the popup
 * together with the triggering event, and it hands that event to onSecondary when the popup hides.
 */
package feature.selector.menu;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;

import veldaren.PopupMenuAdapter;

/**
 * Calls onSecondary after the popup is closed
 **/
final class ActionDispatchListener extends PopupMenuAdapter {

    final JPopupMenu popupMenu;
    final ActionHandler listener;
    final ActionEvent event;

    ActionDispatchListener(JPopupMenu popupMenu,
                           ActionHandler listener,
                           ActionEvent e) {
        this.popupMenu = popupMenu;
        this.listener = listener;
        this.event = e;
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Removing itself before the callback makes this a one-shot listener, so later closings of
        // the same popup do not repeat onSecondary.
        this.popupMenu.removePopupMenuListener(this);
        if (this.listener != null) {
            this.listener.onSecondary(this.event);
        }
    }
}

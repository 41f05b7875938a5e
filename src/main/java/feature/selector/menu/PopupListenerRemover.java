/*
 * Undoes the listener registration made in the MenuPopupHandler constructor: destroy detaches the
 * handler from the popup, so it no longer reacts to show and hide events.
 */
package feature.selector.menu;

import javax.swing.JPopupMenu;

import twslaunch.trader.common.Disposable;

class PopupListenerRemover implements Disposable {

    final MenuPopupHandler menuController;
    final MenuManager owner;
    final JPopupMenu popupMenu;

    PopupListenerRemover(MenuPopupHandler menuController, MenuManager owner, JPopupMenu menu) {
        this.menuController = menuController;
        this.owner = owner;
        this.popupMenu = menu;
    }

    public void destroy() {
        this.popupMenu.removePopupMenuListener(this.menuController);
    }
}

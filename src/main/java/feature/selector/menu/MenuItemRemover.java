/*
 * Undoes the JMenu branch of attachCallback: destroy removes the handler's MenuOwner item from the
 * same JMenu it was added to at construction.
 */
package feature.selector.menu;

import javax.swing.JMenu;

import twslaunch.trader.common.Disposable;

class MenuItemRemover implements Disposable {

    final MenuPopupHandler controller;

    final JMenu menu;

    MenuItemRemover(MenuPopupHandler entry, JMenu menu) {
        this.controller = entry;
        this.menu = menu;
    }

    @Override
    public void destroy() {
        this.menu.remove(this.controller.getItemCallback());
    }
}

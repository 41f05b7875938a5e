/*
 * updateSubmenus registers this when a submenu had no entry yet; destroy removes that entry from
 * the owner, so disposing the parent handler also releases its submenus.
 */
package feature.selector.menu;

import javax.swing.JMenu;
import javax.swing.MenuElement;

import twslaunch.trader.common.Disposable;

class MenuRelease implements Disposable {

    final JMenu menu;
    final MenuPopupHandler controller;

    MenuRelease(MenuPopupHandler entry, JMenu menu) {
        this.controller = entry;
        this.menu = menu;
    }

    public void destroy() {
        this.controller.owner.removeEntry((MenuElement) menu);
    }
}

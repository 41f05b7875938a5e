package jclient.action.ui2menu;

import jclient.PageHost;

/**
 * Keeps the page edit menu's items enabled while the menu has a page to work on, and the paste
 * item only while the session may trade.
 */
class AccountSpecs extends MenuUpdater {

   final PageEditMenu menu;

   AccountSpecs(PageEditMenu menu) {
      this.menu = menu;
   }

   @Override
   void update() {
      PageHost host = menu.getPageHost();
      boolean enabled = host != null;
      for (javax.swing.JMenuItem item : new javax.swing.JMenuItem[] {
            PageEditMenu.getCutAction(menu), PageEditMenu.getCopyAction(menu), PageEditMenu.getInsertRowAction(menu),
            PageEditMenu.getCopyItem(menu)}) {
         if (item != null) {
            item.setEnabled(enabled);
         }
      }
      boolean trading = enabled && PageEditMenu.currentContext().getPermissions().allowsTradingAction();
      if (PageEditMenu.getPasteAction(menu) != null) {
         PageEditMenu.getPasteAction(menu).setEnabled(trading);
      }
      if (PageEditMenu.getPasteItem(menu) != null) {
         PageEditMenu.getPasteItem(menu).setEnabled(trading);
      }
   }
}

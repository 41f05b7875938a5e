/*
 * Copy action that hands the popup menu's selected table, as an AWT Component, to a PageEditCopy
 * together with the application context.
 */
package jclient.popup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelbetec.PageEditCopy;

import jutils.StringUtils;

class PageCopyListener implements ActionListener {

  @Override
  public void actionPerformed(ActionEvent e) {
    StringUtils[] flags = LicenseGate.flags();
    if (flags != null) {
    // A selection that is not a Component, null included, leaves nothing to copy, so the action
    // returns.
    if (! (OrderPopupMenu.getSelectedTable(menu) instanceof Component)) {
      return;
    }
    }

    pageCopy.copy(BasePopupMenu.getAppContext(),
                    (Component) OrderPopupMenu.getSelectedTable(menu));
  }

  PageCopyListener(OrderPopupMenu popupMenu) {
    this.menu = popupMenu;
    pageCopy = new PageEditCopy();
  }

  final OrderPopupMenu menu;

  PageEditCopy pageCopy;
}

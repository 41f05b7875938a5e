/*
 * Menu action for column stretching: for a stretchable column it schedules a table-scope layout
 * update whose StretchLayoutCallback reads the menu item's selected state.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jtable.layout.LayoutScope;

import jutils.StringUtils;

class StretchColumnListener implements ActionListener {

  @Override
  public void actionPerformed(ActionEvent e) {
    StringUtils[] flags = LicenseGate.flags();
    if (flags != null) {
    if (FormatPricesMenuItem.columnOf(menuItem) == null) {
      return;
    }
    }

    // Columns that cannot stretch leave the layout untouched, and with the gate array present a
    // missing column ends the action first.
    if (FormatPricesMenuItem.columnOf(menuItem).
        isStretchable()) {
      FormatPricesMenuItem.layoutOf().update(
          LayoutScope.TABLE, FormatPricesMenuItem.
          tableOf(menuItem),
          new StretchLayoutCallback(this));
    }
  }

  StretchColumnListener(
      FormatPricesMenuItem formatPriceMenuItem) {
    this.menuItem = formatPriceMenuItem;
  }

  final FormatPricesMenuItem menuItem;

}

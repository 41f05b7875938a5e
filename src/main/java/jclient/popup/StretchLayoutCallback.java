/*
 * Layout change that stores the menu item's selected state as the client's column stretch setting,
 * then tells the table model its data changed so the table refreshes.
 */
package jclient.popup;

import jcolumn.Layout;

import jtable.layout.LayoutChange;

import jutils.StringUtils;

class StretchLayoutCallback implements LayoutChange {
  @Override
  public void apply(Layout previousLayout) {
    FormatPricesMenuItem.clientOf(action.menuItem).getLayoutSettings().
        getColumnSettings().setStretch(
            action.menuItem.isSelected());

    StringUtils[] flags = LicenseGate.flags();
    // With the gate array present, a menu item without a table keeps the new setting but skips the
    // notice.
    if (flags == null || FormatPricesMenuItem.tableOf(action.menuItem) != null) {
      FormatPricesMenuItem.tableOf(action.menuItem).dataTableModel().fireTableDataChanged();
    }
  }

  StretchLayoutCallback(StretchColumnListener action) {
    this.action = action;
  }

  final StretchColumnListener action;

}

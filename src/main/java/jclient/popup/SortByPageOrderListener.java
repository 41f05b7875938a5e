/*
 * Menu action that finds the targeted portfolio table through PortfolioMenuItems and asks it to
 * re-sort by the current page order; with the gate array present a missing table is ignored.
 */
package jclient.popup;

import jalrotor.portfolio.PortfolioTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class SortByPageOrderListener implements ActionListener {
  @Override
  public void actionPerformed(ActionEvent e) {
    StringUtils[] flags = LicenseGate.flags();
    PortfolioTable table = menu.getTable(e);
    if (flags != null) {
    if (table == null) {
      return;
    }
    }

    table.onSortByCurrentPageOrder();
  }

  SortByPageOrderListener(PortfolioMenuItems menuItem) {
    this.menu = menuItem;
  }

  final PortfolioMenuItems menu;

}

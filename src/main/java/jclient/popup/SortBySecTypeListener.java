/*
 * Menu action that finds the targeted portfolio table through PortfolioMenuItems and asks it to
 * sort by security type; with the gate array present a missing table is ignored.
 */
package jclient.popup;

import jalrotor.portfolio.PortfolioTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class SortBySecTypeListener implements ActionListener {
  @Override
  public void actionPerformed(ActionEvent e) {
    StringUtils[] flags = LicenseGate.flags();
    PortfolioTable table = menu.getTable(e);
    if (flags != null) {
    if (table == null) {
      return;
    }
    }

    table.onSortBySecType();
  }

  SortBySecTypeListener(PortfolioMenuItems menuItem) {
    this.menu = menuItem;
  }

  final PortfolioMenuItems menu;
}

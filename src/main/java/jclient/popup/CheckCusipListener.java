/*
 * Menu action that finds the targeted portfolio table through PortfolioMenuItems.getTable and asks
 * it to run its CUSIP check.
 */
package jclient.popup;

import jalrotor.portfolio.PortfolioTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class CheckCusipListener implements ActionListener {
  @Override
  public void actionPerformed(ActionEvent e) {
    StringUtils[] flags = LicenseGate.flags();
    PortfolioTable table = menu.getTable(e);
    // A missing target table ends the action quietly, but this guard is applied only when the gate
    // array is non-null.
    if (flags != null) {
    if (table == null) {
      return;
    }
    }

    table.onCheckCusip();
  }

  CheckCusipListener(PortfolioMenuItems menu) {
    this.menu = menu;
  }

  final PortfolioMenuItems menu;

}

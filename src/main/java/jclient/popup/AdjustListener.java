/*
 * Menu action that asks the portfolio table targeted by the event, found through the shared
 * PortfolioMenuItems, to adjust position and cost.
 */
package jclient.popup;

import jalrotor.portfolio.PortfolioTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class AdjustListener implements ActionListener {
  @Override
  public void actionPerformed(ActionEvent e) {
    PortfolioTable table = menu.getTable(e);
    StringUtils[] flags = LicenseGate.flags();
    // The early return for a missing table applies only when LicenseGate.flags() returns an array.
    if (flags != null) {
    if (table == null) {
      return;
    }
    }
    table.onAdjustPositionAndCost();

  }

  AdjustListener(PortfolioMenuItems menu) {
    this.menu = menu;
  }

  final PortfolioMenuItems menu;

}

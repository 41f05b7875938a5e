package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Brings the portfolio page forward from the portfolio table's menu. */
class PortfolioPageListener implements ActionListener {

  final PortfolioMenuItems menu;

  PortfolioPageListener(PortfolioMenuItems menu) {
    this.menu = menu;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    menu.showPlacement();
  }
}

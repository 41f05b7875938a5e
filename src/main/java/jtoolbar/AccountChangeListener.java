package jtoolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Click handler of the account button: opens the account item's page to change the account. */
class AccountChangeListener implements ActionListener {

  private final ToolbarItem item;

  AccountChangeListener(ToolbarItem item) {
    this.item = item;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ToolbarItem.getPageOf(item).open(e, null);
  }
}

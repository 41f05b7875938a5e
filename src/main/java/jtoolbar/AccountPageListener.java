package jtoolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Click handler of the account button: opens the account item's page to change the account. */
class AccountPageListener implements ActionListener {

  private final ToolbarItem item;

  AccountPageListener(ToolbarItem item) {
    this.item = item;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ToolbarItem.getPageOf(item).open(e, null);
  }
}

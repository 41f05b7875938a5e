package jtoolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Click handler of the destination button: opens the destination item's page. */
class OpenPageListener implements ActionListener {

  private final ToolbarItem item;

  OpenPageListener(ToolbarItem item) {
    this.item = item;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ToolbarItem.getPageOf(item).open(e, null);
  }
}

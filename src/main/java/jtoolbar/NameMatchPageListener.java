package jtoolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Click handler of the name match button: opens the name match item's page. */
class NameMatchPageListener implements ActionListener {

  private final ToolbarItem item;

  NameMatchPageListener(ToolbarItem item) {
    this.item = item;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ToolbarItem.getPageOf(item).open(e, null);
  }
}

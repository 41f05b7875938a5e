/*
 * Forwards every action event to the page of the toolbar's current menu target, not the stored
 * item.
 */
package jtoolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarItemActionListener implements ActionListener {
  final ToolbarItem item;
  ToolbarItemActionListener(ToolbarItem item) {
    this.item = item;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    ToolbarItem.getPageOf(JtsToolbar.menuTarget).handle(e, null);
  }
}

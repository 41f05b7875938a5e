package jtoolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action of a toolbar item menu entry: adds a separator or removes the entry's item. */
class ThreadStateGuard implements ActionListener {

  private final ToolbarItemMenuItem menuItem;
  private final JtsToolbar toolbar;

  ThreadStateGuard(ToolbarItemMenuItem menuItem, JtsToolbar toolbar) {
    this.menuItem = menuItem;
    this.toolbar = toolbar;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Only entries of this toolbar act; the menu item does the removal and the repack.
    if (menuItem instanceof AddSeparatorAction) {
      ((AddSeparatorAction) menuItem).addSeparator();
    } else if (menuItem.toolbar == toolbar) {
      ToolbarItemMenuItem.removeItem(menuItem);
    }
  }
}

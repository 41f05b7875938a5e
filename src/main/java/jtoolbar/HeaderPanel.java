package jtoolbar;

import javax.swing.JButton;

import pelbetec.HotkeyMgr;

import trader.common.ContextKey;
import trader.tab.PageTracker;

/**
 * Classic toolbar button of an item with sub items: the button itself drops down the menu of
 * sub items, so it has no arrow button beside it.
 */
class HeaderPanel extends ToolbarItemBase {

  /** The toolbar item this button was created for. */
  final ToolbarItem item;

  HeaderPanel(ToolbarItem item, ToolbarBase toolbar, PageTracker tab, ContextKey icon, String text,
      String tooltip, ToolbarMenuEntry[] subItems) {
    super(toolbar, tab, icon, text, tooltip, subItems);
    this.item = item;
  }

  @Override
  protected JButton createHotkeyButton(HotkeyMgr hotKeyMgr, ToolbarMenuEntry[] mouseHandlers) {
    return null;
  }
}

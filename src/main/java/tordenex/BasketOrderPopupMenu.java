package tordenex;

import jclient.popup.BasePopupMenu;

import pelbetec.HotkeyAction;

/**
 * The popup of a basket table row that holds an order: the modify items and the order actions,
 * run through the hotkey handler of the table's window.
 */
class BasketOrderPopupMenu extends BasePopupMenu {
  private final BasketTable m_table;

  BasketOrderPopupMenu(BasketTable table) {
    super();
    m_table = table;
    createMenuBuilder(HotkeyAction.findHandler(table));
    buildMenu();
  }

  /** The table the menu is shown on. */
  BasketTable getTable() {
    return m_table;
  }
}

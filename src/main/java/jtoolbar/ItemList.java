package jtoolbar;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import trader.action.WindowAction;

/** Main button of a stacked toolbar entry: the text sits under the icon. */
class ItemList extends RestrictedItem {

  ItemList(ToolbarButton owner, WindowAction action, String text, Icon icon) {
    super(owner, action, text, icon);
    setHorizontalTextPosition(SwingConstants.CENTER);
    setVerticalTextPosition(SwingConstants.BOTTOM);
  }
}

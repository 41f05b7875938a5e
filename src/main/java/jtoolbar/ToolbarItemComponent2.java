package jtoolbar;

import java.awt.Font;

import trader.common.ClearTargetPctButton;

/**
 * Generic component of a toolbar item shown in the toolbox or the toolbar settings: the item's
 * panel with the icon for that place.
 */
class ToolbarItemComponent2 extends ToolbarItemPanel {

  final ClearTargetPctButton place;

  ToolbarItemComponent2(ToolbarItem item, ClearTargetPctButton place, Font font) {
    super(item, place == null ? item.getModel() : item.getCategoryStatus(place), font);
    this.place = place;
  }
}

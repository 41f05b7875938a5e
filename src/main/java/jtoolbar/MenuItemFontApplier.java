/*
 * Sets each menu item it is given to the smaller chart font, whatever the owning item list it
 * holds.
 */
package jtoolbar;

import feature.font.FontType;

import javax.swing.JMenuItem;

import veldaren.MenuItemFontSetter;

class MenuItemFontApplier implements MenuItemFontSetter {
  final ToolbarItemList owner;
  MenuItemFontApplier(ToolbarItemList toolbaritemlist2) {
    super();
    owner = toolbaritemlist2;
  }

  @Override
  public void apply(JMenuItem item) {
    item.setFont(FontType.CHART.smallerFont());
  }
}

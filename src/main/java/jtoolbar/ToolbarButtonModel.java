package jtoolbar;

import veldaren.DestinationTree;

import trader.common.ContextKey;

/** What a status button made for a toolbar item shows: the item's title, tooltip and icon. */
class ToolbarButtonModel implements DestinationTree {

  private final ToolbarItem item;

  ToolbarButtonModel(ToolbarItem item) {
    this.item = item;
  }

  @Override
  public String getText() {
    return item.getTitle();
  }

  @Override
  public String getTooltip() {
    return item.getTooltip();
  }

  @Override
  public ContextKey getIcon() {
    return item.getModel();
  }
}

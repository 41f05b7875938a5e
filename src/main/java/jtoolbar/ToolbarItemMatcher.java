/*
 * Matches a toolbar item when its non-null text key equals the stored item's text key.
 */
package jtoolbar;

class ToolbarItemMatcher implements ContractGroup {
  final ToolbarItem item;
  ToolbarItemMatcher(ToolbarItem item) {
    this.item = item;
  }

  @Override
  public boolean matches(ToolbarItem item2) {
    String textKey = item2.getTextKey();
    return textKey != null && textKey.equals(ToolbarItem.getTextKeyOf(item));
  }
}

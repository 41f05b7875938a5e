package veldaren.wintab;

import jtoolbar.ToolbarItem;

/**
 * A window tab that brings toolbar items of its own, shown in the header of its grid cell.
 */
public interface ToolbarWintabView {

   /** The tab's toolbar items, or null when it has none. */
   ToolbarItem[] getToolbarItems();
}

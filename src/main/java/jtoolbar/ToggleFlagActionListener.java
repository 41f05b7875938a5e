/*
 * Builds an entry through the base constructor, placed on owner when that is non-null and on
 * toolbar otherwise, then keeps the item and sends clicks of the base's button to the handler.
 */
package jtoolbar;

import java.awt.event.ActionListener;

import jclient.page.Page;

import trader.common.ContextKey;
import trader.tab.PageTracker;

/** Toolbar button of the name match item: clicks go to its handler. */
class ToggleFlagActionListener extends ToolbarItemBase {

  final ToolbarItem item;

  ToggleFlagActionListener(ToolbarItem item, ToolbarBase toolbar, PageTracker tab, ContextKey icon,
      String text, String tooltip, ToolbarMenuEntry[] subItems, Page page, ActionListener handler,
      ToolbarBase owner) {
    super(owner != null ? owner : toolbar, tab, icon, text, tooltip, subItems, page);
    this.item = item;
    getButton().addActionListener(handler);
  }
}

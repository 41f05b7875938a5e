package jtoolbar;

import java.awt.event.ActionListener;

import jclient.page.Page;

import trader.common.ContextKey;
import trader.tab.PageTracker;

/** Toolbar button of the destination item: clicks go to its handler, its text line under it. */
class MenuToolbarButton extends ToolbarItemBase {

  final ToolbarItem item;
  /** Line that shows the current destination. */
  final ComplexSelectionCallback selection;

  MenuToolbarButton(ToolbarItem item, ToolbarBase toolbar, PageTracker tab, ContextKey icon,
      String text, String tooltip, ToolbarMenuEntry[] subItems, Page page, ActionListener handler,
      ToolbarBase owner, ComplexSelectionCallback selection) {
    super(owner != null ? owner : toolbar, tab, icon, text, tooltip, subItems, page);
    this.item = item;
    this.selection = selection;
    getButton().addActionListener(handler);
    if (selection != null) {
      add(selection, java.awt.BorderLayout.SOUTH);
    }
  }
}

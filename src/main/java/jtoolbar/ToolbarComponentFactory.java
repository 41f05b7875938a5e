/*
 * Builds toolbar components for an item. A dirty item gets a fixed component type built from the
 * item alone, without the toolbar, page tracker or font. A clean item builds its own component
 * through its createComponent or createAlternateComponent methods.
 */
package jtoolbar;

import java.awt.Component;
import java.awt.Font;

import trader.common.ClearTargetPctButton;
import trader.tab.PageTracker;

public class ToolbarComponentFactory {
  
  public static Component createComponent(final ToolbarBase toolbar, final ToolbarItem item, final PageTracker pt, final Font font, ClearTargetPctButton cancelButton) {
    if (item.isDirty()) {
      // The cancel-button overloads still pass the cancel button to ToolbarItemComponent2 for
      // dirty items.
      return new ToolbarItemComponent2(item, cancelButton, null);
    } else {
      return item.createComponent(toolbar, pt, font, cancelButton);
    }
  }
  
  public static Component createComponent(final ToolbarBase toolbar, final ToolbarItem item, final PageTracker pt, final Font font) {
    if (item.isDirty()) {
      return new ToolbarItemPanel(item, null);
    } else {
      return item.createComponent(toolbar, pt, font);
    }
  }
  
  public static Component createAlternateComponent(final ToolbarBase toolbar, final ToolbarItem item, final PageTracker pt, final Font font) {
    if (item.isDirty()) {
      // A dirty item has no alternate component in this overload, so callers must handle null.
      return null;
    } else {
      return item.createAlternateComponent(toolbar, pt, font);
    }
  }
  
  public static Component createAlternateComponent(final ToolbarBase toolbar, final ToolbarItem item, final PageTracker pt, final Font font,
  ClearTargetPctButton cancelButton) {
    if (item.isDirty()) {
      return new ToolbarItemComponent2(item, cancelButton, null);
    } else {
      return item.createAlternateComponent(toolbar, pt, font, cancelButton);
    }
  }
}

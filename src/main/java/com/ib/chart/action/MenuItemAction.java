package com.ib.chart.action;

import javax.swing.JMenuItem;

import trader.common.ContextKey;

/**
 * A chart action shown as an item of a menu rather than as a toolbar button.
 */
abstract class MenuItemAction extends ChartAction2 {

  MenuItemAction(String title, ContextKey contextKey, int priority) {
    super(title, contextKey, priority);
  }

  /** The menu item of the action: by default an item that runs the action when chosen. */
  public JMenuItem getMenuItem() {
    return new JMenuItem(this);
  }
}

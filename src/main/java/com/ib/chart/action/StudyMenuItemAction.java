/*
 * Header entry in the study menu: triggering it does nothing, and its menu item is a header built
 * from the label, which holds the subtitle key as passed in.
 */
package com.ib.chart.action;

import javax.swing.JMenuItem;

import veldaren.menu.HeaderMenuItem;

import trader.common.ContextKey;

class StudyMenuItemAction extends MenuItemAction {

  final String label;
  final StudyMenuGroup group;

  StudyMenuItemAction(StudyMenuGroup group, String title, ContextKey contextKey, int priority, String label) {
    super(title, contextKey, priority);
    this.group = group;
    this.label = label;
  }

  @Override
  public void onAction() {}

  @Override
  public JMenuItem getMenuItem() {
    return HeaderMenuItem.createHeader(label);
  }
}

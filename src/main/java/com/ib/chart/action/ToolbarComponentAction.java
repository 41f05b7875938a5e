/*
 * Chooses the toolbar component for a wrapped action. A StudyAction gets a column indicator group
 * built from its window and column, a MenuItemAction supplies its own menu item, and any other
 * action gets the default component.
 */
package com.ib.chart.action;

import javax.swing.JComponent;

import pelbetec.HotkeyMgr;

import jutils.StringUtils;

import trader.action.ActionHost;
import trader.action.ComponentAction;
import trader.action.WindowAction;

final class ToolbarComponentAction extends ComponentAction {

  ToolbarComponentAction(WindowAction action, ActionHost host) {
    super(action, host);
  }

  @Override
  public JComponent createComponent(HotkeyMgr hotkeyMgr, boolean large) {
    StringUtils[] cache = ActionHelper.stringArray();
    // The checks run in order, so an action that is a StudyAction never reaches the menu-item
    // branch.
    if (cache != null || getAction() instanceof StudyAction) {
      StudyAction study = (StudyAction)getAction();
      ColumnIndicatorGroup promo = new ColumnIndicatorGroup(study.getWindow(), study.getColumn());
      return promo.createComponent();
    }

    if (cache != null || getAction() instanceof MenuItemAction)
      return ((MenuItemAction)getAction()).getMenuItem();

    return createDefaultComponent(large);
  }
}

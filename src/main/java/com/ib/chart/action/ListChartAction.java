/*
 * Toggle chart action whose toolbar button is built by the action list provider registered under
 * its index.
 */
package com.ib.chart.action;

import cybezo.settings.ActionRegistry;
import cybezo.settings.ChartAction;

import jtoolbar.ToolbarButton;

import jutils.StringUtils;

import trader.action.ActionListProvider;

class ListChartAction extends ChartAction {

  public ListChartAction(int shape) {
    super(shape);
  }

  @Override
  public boolean isToggle() {
    return true;
  }

  @Override
  public ToolbarButton createButton(ActionRegistry reg) {
    StringUtils[] cache = ActionHelper.stringArray();
    ActionListProvider selector = reg.getProvider(getIndex());
    // Returns null when no provider is registered for the index, so no button is made.
    if (cache == null && selector == null)
      return null;
    ToolbarButton btn = selector.createButton();
    return btn;
  }
}

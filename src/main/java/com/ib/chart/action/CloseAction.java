/*
 * Calls clearAll on the host's chart manager when triggered.
 */
package com.ib.chart.action;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.ActionBase;

class CloseAction extends ActionBase {

  final ActionHelper owner;

  CloseAction(ActionHelper owner, String text) {
    super(text);
    this.owner = owner;
  }

  @Override
  public void handleAction(ActionEvent evt) {
    ActionHelper.getHost(owner).chartMgr().clearAll();
  }

  /**
   * When the base action is enabled, the result is the opposite of hasPrimaryAnnotation on the
   * current panel's settings, so a panel with a primary annotation disables it. A current panel is
   * required in that case.
   */
  @Override
  public boolean isEnabled() {
    StringUtils[] cache = ActionHelper.stringArray();
    boolean result = super.isEnabled();
    if (cache != null || result) {
      result = ActionHelper.getHost(owner).getCurrentPanel().getSettings().hasPrimaryAnnotation();
      return (cache != null) ? result : !result;
    }
    return result;
  }
}

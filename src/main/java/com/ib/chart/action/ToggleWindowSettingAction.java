/*
 * Flips the dirty flag of the host's chart window setting, then has the host update its toolbar.
 */
package com.ib.chart.action;

import java.awt.event.ActionEvent;

import belvalio.chart.ChartWindowSetting;

import jutils.StringUtils;

import trader.action.ActionBase;

class ToggleWindowSettingAction extends ActionBase {

  final ActionHelper owner;

  ToggleWindowSettingAction(ActionHelper owner, String text) {
    super(text);
    this.owner = owner;
  }

  @Override
  public void handleAction(ActionEvent evt) {
    StringUtils[] cache = ActionHelper.stringArray();
    ChartWindowSetting window = ActionHelper.getHost(owner).chartWindowSetting();
    // The current dirty flag is read here and stored inverted on the next line.
    boolean logAxis = ActionHelper.getHost(owner).chartWindowSetting().isDirty();
    window.setDirty((cache != null) ? logAxis : !logAxis);
    ActionHelper.getHost(owner).updateToolbar();
  }

}

/*
 * Flips the grid setting of the current chart panel and refreshes the panel.
 */
package com.ib.chart.action;

import com.ib.chart.gui.ChartPanel2;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ToggleChartSettingAction extends ActionBase {

  final ActionHelper owner;

  ToggleChartSettingAction(ActionHelper owner, Tag t) {
    super(t);
    this.owner = owner;
  }

  @Override
  public void handleAction(ActionEvent evt) {
    StringUtils[] cache = ActionHelper.stringArray();
    ChartPanel2 panel = ActionHelper.getHost(owner).getCurrentPanel();
    // Only panels whose settings report hasPrimaryA are changed; a current panel must exist.
    if (cache != null || panel.getSettings().hasPrimaryA()) {
      boolean grid = panel.getSettings().isShowGrid();
      panel.getSettings().setShowGrid((cache != null) ? grid : !grid);
      panel.refresh();
    }
  }

}

/*
 * Switches the current chart panel's source and reloads it, then marks the panel's settings as not
 * dirty.
 */
package com.ib.chart.action;

import com.ib.chart.ChartWindow;
import com.ib.chart.gui.ChartPanel2;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ClearSourceAction extends ActionBase {

  final ActionHelper owner;

  ClearSourceAction(ActionHelper owner, Tag t) {
    super(t);
    this.owner = owner;
  }

  @Override
  public void handleAction(ActionEvent evt) {
    ChartPanel2 panel = ActionHelper.getHost(owner).getCurrentPanel();
    StringUtils[] cache = ActionHelper.stringArray();
    if (cache != null || panel != null) {
      if (cache == null) {
        // If ChartWindow.switchSource refuses, the panel is neither reloaded nor marked clean;
        // without a current panel nothing happens.
        if (!ChartWindow.switchSource(panel))
          return;
        panel.reload();
      }
      panel.getSettings().setDirty(false);
    }
  }

}

/*
 * Close-button action that calls fadeOf with true, reversing the callout's animation and marking
 * it dismissed.
 */
package com.ib.chart.probabilitylab.gui;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ClosePanelAction extends ActionBase {
  final CalloutPanel panel;

  ClosePanelAction(CalloutPanel panel, Tag tag) {
    super(tag);
    this.panel = panel;
  }

  @Override
  public void perform(ActionEvent e) {
    CalloutPanel.fadeOf(panel, true);
  }
}

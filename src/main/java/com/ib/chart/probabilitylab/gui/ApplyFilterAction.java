/*
 * Action tied to one range item of a probability chart. Performing it passes the chart and that
 * item to ProbabilityChart.applyFilter, and the tag goes to the base action.
 */
package com.ib.chart.probabilitylab.gui;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class ApplyFilterAction extends ActionBase {
  final RangeDataItem action;
  final ProbabilityChart owner;

  ApplyFilterAction(ProbabilityChart probabilityChart, Tag owner, RangeDataItem action) {
    super(owner);
    this.owner = probabilityChart;
    this.action = action;
  }

  @Override
  public void perform(ActionEvent ae) {
    ProbabilityChart.applyFilter(owner, action);
  }
}

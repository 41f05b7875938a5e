/*
 * Window action that toggles an indicator's graph on the host's current panel. clearWindow
 * detaches the host, after which triggering the action does nothing.
 */
package com.ib.chart.action;

import com.ib.chart.ChartHost;

import solleza.indicator.IndicatorDescriptor;

import java.awt.event.ActionEvent;

import jutils.StringUtils;

import trader.action.WindowAction;

class IndicatorStudyAction extends WindowAction {

  private ChartHost window;
  private final IndicatorDescriptor descriptor;

  public IndicatorDescriptor getIndicatorDescriptor() {
    return descriptor;
  }

  public IndicatorStudyAction(ChartHost host, IndicatorDescriptor descriptor) {
    super(descriptor.getName());
    this.window = host;
    this.descriptor = descriptor;
  }

  @Override
  protected void performAction(ActionEvent e) {
    StringUtils[] cache = ActionHelper.stringArray();
    // The null checks cover a cleared window as well as a window with no current panel.
    if (window != null && window.getCurrentPanel() != null)
      window.getCurrentPanel().toggleGraph(descriptor.getGraphKey());
  }

  public void clearWindow() {
    this.window = null;
  }
}

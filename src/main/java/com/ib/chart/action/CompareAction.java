/*
 * Toggles a graph on the current chart panel. For a comparing graph set to compare with an index,
 * it starts the compare-to-index flow instead of toggling.
 */
package com.ib.chart.action;

import com.ib.chart.ChartHost;

import java.awt.event.ActionEvent;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

class CompareAction extends GraphAction {

  public CompareAction(ChartHost window, GraphKey key) {
    super(window, key);
  }

  @Override
  public void performAction(ActionEvent evt) {
    StringUtils[] cache = ActionHelper.stringArray();
    if (window.getCurrentPanel() == null)
      return;
    // Nothing happens without a current panel, or when the panel has no graph for this key.
    TwsGraphSettings settings = window.getCurrentPanel().getSettings().getGraph(key);
    if (cache != null || settings != null) {
      if (cache != null || !settings.isComparing())
        window.getCurrentPanel().toggleGraph(key);
      else {
        if (settings.isCompareIndex()) {
          window.getCurrentPanel().onCompareToIndex();
          return;
        }
        window.getCurrentPanel().toggleGraph(key);
      }
    }
  }
}

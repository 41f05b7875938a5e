/*
 * Bridges panel updates to a PanelListener delegate, and decides for each update whether the panel
 * must be refreshed.
 */
package com.ib.chart;

import com.ib.chart.gui.ChartPanelView;
import com.ib.chart.gui.PanelCallback;
import com.ib.chart.gui.PanelListener;

class ChartPanelListener implements PanelCallback {

  final PanelListener delegate;
  final ChartWindow owner;

  ChartPanelListener(ChartWindow window, PanelListener delegate) {
    this.owner = window;
    this.delegate = delegate;
  }

  @Override
  public void onPanelUpdate(ChartPanelView panel) {
    // When the guard flag is clear, only empty-or-default settings reach the delegate, and its
    // result decides the refresh. When the flag is set, the settings check alone decides it.
    boolean guard = ChartWindow.isGuardFlag();
    boolean refresh = panel.getSettings().isEmptyOrDefault();
    if (!guard) {
      if (!refresh)
        return;
      refresh = delegate.apply(panel);
    }
    if (refresh)
      panel.refresh();

  }
}

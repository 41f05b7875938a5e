/*
 * When the watched component is resized, every panel kept as a key in the host chart's panel map
 * updates its layout.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.gui.ResizablePanel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PanelResizeListener extends ComponentAdapter {


  final ProbabilityChart host;
  
  PanelResizeListener(ProbabilityChart chart) {
    host = chart;
  }

  @Override
  public void componentResized(ComponentEvent e) {
    // Keys are cast to ResizablePanel, so any other key type throws ClassCastException.
    for (Object panel : ProbabilityChart.getPanels(host).keySet()) {
      ((ResizablePanel) panel).updateLayout();
    }
  }

}

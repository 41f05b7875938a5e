/*
 * Each time the watched component is resized, the owning chart handler is laid out again; other
 * component events are ignored.
 */
package com.ib.chart.probabilitylab.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {

  final PdfChartHandler owner;
  
  ResizeListener(PdfChartHandler owner) {
    this.owner = owner;
  }

  @Override
  public void componentResized(ComponentEvent e) {
    PdfChartHandler.relayout(owner);
  }

}

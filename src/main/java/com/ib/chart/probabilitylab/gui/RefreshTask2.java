/*
 * A runnable that calls the handler's refresh each time it runs.
 */
package com.ib.chart.probabilitylab.gui;

class RefreshTask2 implements Runnable {

  final PdfChartHandler owner;
  
  RefreshTask2(PdfChartHandler owner) {
    this.owner = owner;
  }

  public void run() {
    PdfChartHandler.refresh(owner);
  }

}

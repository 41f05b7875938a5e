package com.ib.chart.pricescan;

/**
 * Refreshes the controller's view from the model; the controller runs it on the EDT.
 */
class ViewUpdateRunnable implements Runnable {

   final PriceScanPlotController controller;

   ViewUpdateRunnable(PriceScanPlotController controller) {
      this.controller = controller;
   }

   @Override
   public void run() {
      PriceScanPlotController.viewOf(controller).updateSeries();
   }
}

/*
 * Takes histogram responses on whatever thread they arrive and wraps each in a
 * HistogramResponseTask run through StringUtils.runOnEdt, because that task updates Swing
 * components.
 */
package scanner.sidecar.vehicle;

import jutils.StringUtils;

import scanner.histogram.HistogramResponseHandler;
import scanner.histogram.ScanHistogramResponse;

class HistogramResponseListener implements HistogramResponseHandler {
   final ColumnFilterPanel panel;

   HistogramResponseListener(ColumnFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onHistogramResponse(ScanHistogramResponse response) {
      HistogramResponseTask task = new HistogramResponseTask(this, response);
      StringUtils.runOnEdt(task);
   }
}

/*
 * Runnable that refreshes the grid of the panel's histogram. When the panel has no histogram it
 * returns without doing anything, so it can be queued without checking first.
 */
package scanner.sidecar.vehicle;

import jutils.StringUtils;

class PanelLayoutTask implements Runnable {
   final ColumnFilterPanel panel;

   PanelLayoutTask(ColumnFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      StringUtils[] flags = SidecarScannerTemplate.getFlags();
      HistogramPanel histogram = ColumnFilterPanel.getHistogram(this.panel);
      if(flags == null) {
         if(histogram == null) {
            return;
         }

         histogram = ColumnFilterPanel.getHistogram(this.panel);
      }

      histogram.refreshGrid();
   }
}

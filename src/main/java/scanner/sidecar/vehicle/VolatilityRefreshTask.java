/*
 * Clears the panel's stale mark, refreshes its watermarks and repaints it, in that order.
 */
package scanner.sidecar.vehicle;

class VolatilityRefreshTask implements Runnable {
   final VolatilityUnitsListener2 listener;

   VolatilityRefreshTask(VolatilityUnitsListener2 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.panel.setStale(false);
      ColumnFilterPanel.refreshWatermarks(this.listener.panel);
      this.listener.panel.repaint();
   }
}

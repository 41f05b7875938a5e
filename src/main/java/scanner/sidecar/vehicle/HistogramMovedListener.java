/*
 * Each time a histogram move is reported, the config of the HistogramPanel it was built for is
 * marked as changed.
 */
package scanner.sidecar.vehicle;

class HistogramMovedListener implements HistogramMoveListener {
   final HistogramPanel histogram;

   HistogramMovedListener(HistogramPanel histogram) {
      this.histogram = histogram;
   }

   @Override
   public void onHistogramMoved() {
      HistogramPanel.configOf(this.histogram).setChanged(true);
   }
}

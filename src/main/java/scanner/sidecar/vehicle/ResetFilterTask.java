/*
 * Runnable that clears the histogram view's adjusting flag, after which FilterSliderListener
 * applies slider changes again.
 */
package scanner.sidecar.vehicle;

class ResetFilterTask implements Runnable {
    final HistogramFilterView owner;

    ResetFilterTask(HistogramFilterView histogramFilterView) {
        this.owner = histogramFilterView;
    }

    public void run() {
        HistogramFilterView.setAdjusting(this.owner, false);
    }
}

package feature.futureselector;

/**
 * Starts the price updates of the selector's rows when the sidecar is shown, and stops them when
 * it is hidden.
 */
class FutureSelectorRefresh implements Runnable {
    final FutureSelectorPanel panel;
    final boolean show;

    FutureSelectorRefresh(FutureSelectorPanel panel, boolean show) {
        this.panel = panel;
        this.show = show;
    }

    @Override
    public void run() {
        panel.showRows(show);
    }
}

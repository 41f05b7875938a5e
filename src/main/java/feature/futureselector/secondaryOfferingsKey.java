package feature.futureselector;

/**
 * Runs a moment after futures were handed to a host inside a sidecar dialog: the selector stays
 * open and its table gets the focus back.
 */
class secondaryOfferingsKey implements Runnable {
    final FutureSelectPanel panel;

    secondaryOfferingsKey(FutureSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        FutureSelectPanel.focusTable(panel);
    }
}

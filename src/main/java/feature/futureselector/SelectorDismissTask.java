package feature.futureselector;

/**
 * Runs a moment after futures were handed to an option chain: the chain has taken them, so the
 * selector closes.
 */
class SelectorDismissTask implements Runnable {
    final FutureSelectPanel panel;

    SelectorDismissTask(FutureSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        FutureSelectPanel.dismissOf(panel);
    }
}

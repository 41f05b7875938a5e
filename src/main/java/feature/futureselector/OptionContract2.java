package feature.futureselector;

/**
 * Runs a moment after futures were handed to an option chain: the chain has taken them, so the
 * selector closes.
 */
class OptionContract2 implements Runnable {
    final FutureSelectPanel panel;

    OptionContract2(FutureSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        FutureSelectPanel.dismissOf(panel);
    }
}

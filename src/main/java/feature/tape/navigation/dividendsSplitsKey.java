package feature.tape.navigation;

import javax.swing.SwingUtilities;

/**
 * Callback the official close query manager gets told through that a close was published. The
 * navigator is brought up to date on the Swing event thread.
 */
class dividendsSplitsKey {
    final PricingLoader app;

    dividendsSplitsKey(PricingLoader app) {
        this.app = app;
    }

    /** Called once the official close of the manager's contract is out. */
    void onClose() {
        SwingUtilities.invokeLater(new NotifyCloseTask(this));
    }
}

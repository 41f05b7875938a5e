package feature.futureselector;

import javax.swing.SwingUtilities;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Follows the contract of the selector's tab: each change rebuilds the selector's rows, on the
 * event thread.
 */
class QuoteService implements WintabEventListener {
    final FutureSelectPanel panel;

    QuoteService(FutureSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onWintabEvent(WintabEvent event) {
        SwingUtilities.invokeLater(() -> FutureSelectPanel.refreshOf(panel, false, true, null));
    }
}

/*
 * Refreshes the owning window tab's quote zone on the Swing event thread. This happens only for
 * window-tab events that observe status while the model's status is visible; all other events are
 * ignored.
 */
package feature.volatilitylab.base;

import javax.swing.SwingUtilities;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class StatusEventListener implements WintabEventListener {
    final VolatilityLabWinTab owner;

    StatusEventListener(VolatilityLabWinTab windowTab) {
        owner = windowTab;
    }

    @Override
    public void onEvent(WintabEvent e) {
        if ((e.isObservingStatusEvent()) && (owner.getLabTab().getModel().isStatusVisible())) {
            SwingUtilities.invokeLater(this::refresh);
        }
    }

    private void refresh() {
        VolatilityLabWinTab.getQuoteZone(owner).refresh();
    }
}

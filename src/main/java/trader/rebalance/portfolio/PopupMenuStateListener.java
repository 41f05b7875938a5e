/*
 * Mirrors a popup menu's visibility onto the panel's Sidecar. Becoming visible sets it to true,
 * and cancelling or becoming invisible sets it to false. Nothing happens while the panel has no
 * sidecar.
 */
package trader.rebalance.portfolio;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import veldaren.Sidecar;

class PopupMenuStateListener implements PopupMenuListener {

    final RebalanceConfigPanel owner;

    PopupMenuStateListener(RebalanceConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent event) {
        this.applyPopupState(false);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        this.applyPopupState(false);
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
        this.applyPopupState(true);
    }

    private void applyPopupState(boolean visible) {
        // The sidecar is looked up on every event, so one attached after construction is still
        // picked up.
        if (RebalanceConfigPanel.sidecarOf(this.owner) == null) {
            return;
        }
        Sidecar sidecar = RebalanceConfigPanel.sidecarOf(this.owner);
        sidecar.setPopupVisible(visible);
    }
}

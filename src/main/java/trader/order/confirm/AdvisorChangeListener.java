package trader.order.confirm;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Ticking or clearing the box that acknowledges an order's preset conflicts updates the prompt and
 * the confirm button of the exit strategy confirmation.
 */
class AdvisorChangeListener implements ChangeListener {
    private final ExitStrategyConfirmDialog dialog;

    AdvisorChangeListener(ExitStrategyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        dialog.updateButtonVisibility();
    }
}

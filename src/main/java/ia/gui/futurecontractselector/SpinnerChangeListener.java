package ia.gui.futurecontractselector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Applies the contract count of the future contract popup each time its spinner changes.
 */
final class SpinnerChangeListener implements ChangeListener {

    private final FutureContractPopup popup;

    SpinnerChangeListener(FutureContractPopup popup) {
        this.popup = popup;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        FutureContractPopup.triggerApply(popup);
    }
}

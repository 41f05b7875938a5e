package ia.gui.futurecontractselector;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The spinner of the future contract popup that sets how many contracts are shown.
 */
final class ContractCountSpinner extends JSpinner {
    private static final long serialVersionUID = 1L;

    private final FutureContractPopup popup;

    ContractCountSpinner(FutureContractPopup popup, SpinnerNumberModel model) {
        super(model);
        this.popup = popup;
    }

    /** The popup the count applies to. */
    FutureContractPopup getPopup() {
        return popup;
    }

    /** The chosen count. */
    int getCount() {
        return ((Number) getValue()).intValue();
    }
}

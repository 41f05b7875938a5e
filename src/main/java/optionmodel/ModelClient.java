package optionmodel;

import java.util.Optional;

import jalvatra.trading.ComboPanel;
import jclient.ClientContext;
import jclient.ContractRegistry;

/**
 * What the option model reaches of the client: the contracts of the session and the combo panel
 * showing the model's curves, while one is open.
 */
class ModelClient {
    private volatile ComboPanel comboPanel;

    /** The open combo panel; empty when none is. */
    Optional<ComboPanel> getComboPanel() {
        return Optional.ofNullable(comboPanel);
    }

    /** Sets the open combo panel; null when it closed. */
    void setComboPanel(ComboPanel panel) {
        comboPanel = panel;
    }

    /** The contracts the session holds. */
    ContractRegistry getContracts() {
        return ClientContext.instance().getContractRegistry();
    }
}

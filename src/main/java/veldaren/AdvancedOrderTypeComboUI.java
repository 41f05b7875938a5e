package veldaren;

import javax.swing.plaf.basic.ComboPopup;

/**
 * The order type combo UI of the algorithm combo: its popup is the one the combo builds from its
 * algorithm selection when it has one.
 */
public class AdvancedOrderTypeComboUI extends OrderTypeCombo$OrderTypeComboUI {

    public AdvancedOrderTypeComboUI(AlgorithmComboBox owner) {
        super(owner);
    }

    @Override
    protected ComboPopup createPopup() {
        ComboPopup popup = super.createPopup();
        popup.getList().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        return popup;
    }
}

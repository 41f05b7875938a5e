package feature.history;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * Loads the contracts file named in the panel.
 */
class SummaryModel extends ActionBase {

    final ContractsPanel panel;

    SummaryModel(ContractsPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    public void perform(ActionEvent e) {
        ContractsPanel.loadContracts(panel);
    }
}

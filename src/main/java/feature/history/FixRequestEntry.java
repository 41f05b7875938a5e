package feature.history;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * Browses for the contracts file of the panel and loads it.
 */
class FixRequestEntry extends ActionBase {

    final ContractsPanel panel;

    FixRequestEntry(ContractsPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    public void perform(ActionEvent e) {
        ContractsPanel.findFile(panel);
    }
}

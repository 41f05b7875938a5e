package feature.rss.details;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The default action of the contract select dialog: Enter chooses the selected contract.
 */
class ContractSelectAction implements ActionListener {
    final ContractSelectDialog dialog;

    ContractSelectAction(ContractSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ContractSelectDialog.refresh(dialog);
    }
}

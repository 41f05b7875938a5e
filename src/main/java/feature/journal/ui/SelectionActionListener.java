/*
 * Turns an action on the combo into the dialog's selection. Only a QuoteElement whose contract is
 * not empty by Contract2.isEmpty is passed to QuoteElementDialog.applySelection.
 */
package feature.journal.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import veldaren.contract.ContractComboEditor;

import trader.configuration.data.QuoteElement;

/**
 * Makes the contract of the element picked in the dialog's combo the dialog's selection.
 */
class SelectionActionListener implements ActionListener {

    final QuoteElementDialog dialog;
    final ContractComboEditor combo;

    SelectionActionListener(QuoteElementDialog dialog, ContractComboEditor combo) {
        this.dialog = dialog;
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object item = combo.getSelectedItem();
        // A null selection also fails instanceof, so an empty combo selects nothing.
        if (!(item instanceof QuoteElement)) {
            return;
        }
        Contract2 contract = ((QuoteElement) item).getContract();
        if (!Contract2.isEmpty(contract)) {
            QuoteElementDialog.applySelection(dialog, contract);
        }
    }
}

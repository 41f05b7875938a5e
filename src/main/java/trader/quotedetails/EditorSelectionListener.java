package trader.quotedetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import trader.configuration.data.QuoteElement;

import veldaren.contract.ContractComboEditor;

/**
 * Shows the contract picked in the selector's editor, from its history or by symbol, in the quote
 * details owner.
 */
class EditorSelectionListener implements ActionListener {

    final ContractSelectorPanel panel;
    final ContractComboEditor editor;

    EditorSelectionListener(ContractSelectorPanel panel, ContractComboEditor editor) {
        this.panel = panel;
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Contract2 contract = selectedContract(editor);
        if (contract == null || Contract2.isEmpty(contract)) {
            return;
        }
        QuoteDetailsOwner owner = ContractSelectorPanel.ownerOf(panel);
        // A contract the owner already shows is not set again.
        if (Contract2.isSame(owner.getTabGroup().getContract(), contract)) {
            return;
        }
        owner.setContract(contract);
    }

    /** The contract of the editor's selected element; null when nothing is selected. */
    static Contract2 selectedContract(ContractComboEditor editor) {
        Object item = editor.getSelectedItem();
        if (item instanceof QuoteElement) {
            return ((QuoteElement) item).getContract();
        }
        return item instanceof Contract2 ? (Contract2) item : null;
    }
}

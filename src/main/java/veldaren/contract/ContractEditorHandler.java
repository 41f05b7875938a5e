package veldaren.contract;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import trader.configuration.data.QuoteElement;

/**
 * Follows the contract chosen in a contract editor: each choice is passed to onContractChanged,
 * and a choice that leaves the editor empty to onReset.
 */
public abstract class ContractEditorHandler implements ActionListener {

    private final ContractComboEditor editor;

    protected ContractEditorHandler(ContractComboEditor editor) {
        this.editor = editor;
        if (editor != null) {
            editor.addSelectionListener(this);
        }
    }

    public ContractComboEditor getEditor() {
        return editor;
    }

    /** Stops following the editor. */
    public void detach() {
        if (editor != null) {
            editor.removeSelectionListener(this);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object item = editor.getSelectedItem();
        Contract2 contract = item instanceof QuoteElement ? ((QuoteElement) item).getContract() : null;
        if (contract == null || Contract2.isNull(contract) || contract.isEmpty()) {
            onReset();
        } else {
            onContractChanged(contract);
        }
    }

    /** The user chose this contract. */
    protected abstract void onContractChanged(Contract2 contract);

    /** The editor was emptied. */
    protected abstract void onReset();
}

/*
 * Bridges a contract combo editor to a pane state. Each contract the editor reports is set on the
 * pane's target, looked up through the state at every change, and resets do nothing.
 */
package trader.quotedetails;

import jclient.Contract2;

import veldaren.contract.ContractEditorHandler;

/**
 * Forwards contracts chosen in the editor to the pane's target.
 */
class ContractEditorAdapter extends ContractEditorHandler {

    final PaneState holder;

    ContractEditorAdapter(PaneState state, veldaren.contract.ContractComboEditor editor) {
        super(editor);
        holder = state;
    }

    @Override
    protected void onContractChanged(Contract2 contract) {
        PaneState.targetOf(holder).setContract(contract);
    }

    @Override
    protected void onReset() {
    }    
}

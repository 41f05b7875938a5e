/*
 * Callback that takes a resolved contract and passes it to
 * QuoteDetailsWindowManager.showForDvStatic. It sends it together with the requested contract,
 * selection context and flag captured at construction.
 */
package trader.quotedetails;

import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import trader.common.data.ContractCallback;

class ContractListener implements ContractCallback {

    final QuoteDetailsWindowManager windowManager;
    final Contract2 contract;
    final SelectionContext selectionContext;
    final boolean flag;
    
    ContractListener(QuoteDetailsWindowManager windowManager, Contract2 contract, SelectionContext selectionContext, boolean flag) {
        this.windowManager = windowManager;
        this.contract = contract;
        this.selectionContext = selectionContext;
        this.flag = flag;
    }

    @Override
    public void onContract(Contract2 resolved) {
        QuoteDetailsWindowManager.showForDvStatic(windowManager, contract, resolved, selectionContext, flag);
    }
}

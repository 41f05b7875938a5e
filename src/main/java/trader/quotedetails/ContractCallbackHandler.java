package trader.quotedetails;

import jclient.Contract2;

import jsecdef.ContractCallback;

import jutils.StringUtils;

/** Shows the contract a contract search settles on in the selector's quote details. */
class ContractCallbackHandler implements ContractCallback {
    final ContractSelector selector;

    ContractCallbackHandler(ContractSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onContract(Contract2 contract) {
        ContractSelector.selectDetailsFor(selector, new Contract2[] {contract});
    }

    @Override
    public void onError(String msg) {
        // The search failed; the window keeps its contract.
        StringUtils.logError("Unable to select contract in quote details:" + msg);
    }
}

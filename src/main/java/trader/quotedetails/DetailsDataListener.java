/*
 * Receives the result of a contract lookup for a ContractSelector. A found contract is set on the
 * tab group reached through the selector's facade. A failure is only logged with its message.
 */
package trader.quotedetails;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.ContractResultListener;

class DetailsDataListener implements ContractResultListener {
    final ContractSelector selector;
    
    DetailsDataListener(ContractSelector selector) {
        this.selector = selector;
    }
    
    @Override
    public void onError(String msg) {
        StringUtils.logError("Unable to set ec in quote details:" + msg);
    }

    @Override
    public void onContract(Contract2 contract) {
        ContractSelector.getFacade(selector).getTabGroup().setContract(contract);
    }
}

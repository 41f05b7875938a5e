/*
 * Callback for combo contract creation that forwards a created contract to the owning
 * ComboRequester's data listener and logs a warning with the message when creation fails.
 */
package feature.cscreen;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.data.ContractCallback;

class ComboListener implements ContractCallback {
    final ComboRequester owner;
    ComboListener(ComboRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onContract(Contract2 result) {
        ComboRequester.getListenerOf(owner).onContract(result);
    }
    
    @Override
    public void onError(final String message) {
        StringUtils.logWarning(" failed to create combo:" + message);
    }
}

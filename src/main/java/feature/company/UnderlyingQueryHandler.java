/*
 * Receives the result of an underlying-contract query and reports it to the handler. A valid
 * contract goes to onResolved. An invalid contract or a rejected query goes to onFailed with the
 * original request.
 */
package feature.company;

import jclient.Contract2;
import jclient.ContractUtils;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class UnderlyingQueryHandler implements DataCallback {
    final UnderlyingHandler handler;
    final ContractUtils request;
    final DialogHost owner;

    UnderlyingQueryHandler(DialogHost owner, UnderlyingHandler handler, ContractUtils request) {
        this.owner = owner;
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void onResult(Contract2 contract) {
        StringUtils[] flags = StateUtil.getFlags();
        if (flags == null) {
            // An invalid contract fails with the request rather than the contract, so the handler
            // can tell which query went wrong.
            if (!contract.isValid()) {
                this.handler.onFailed(this.request);
                return;
            }

            this.handler.onResolved(contract);
        }

        // When getFlags returns null, handling ends here. Otherwise the code falls through and
        // reports failure whatever the contract.
        if (flags == null) {
            return;
        }

        this.handler.onFailed(this.request);
    }

    @Override
    public void onFailure(String message) {
        // The rejection message is not passed on. Only the request's conId is logged before
        // failing.
        StringUtils.log("Query for final underlying for conId=" + this.request.getConId() + " has been rejected");
        this.handler.onFailed(this.request);
    }
}

package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;

import app.dependency.Callback;
import app.dependency.ValidContractCache;
import jclient.ClientContext;
import jclient.Contract2;

/**
 * Looks contracts up by conid for the engine: a contract the session already holds answers at
 * once, any other is asked of the server through the cache of valid contracts.
 */
public class ContractService {

    private volatile ValidContractCache cache;

    /**
     * Gives the callback the contract of the conid (on the exchange, when one is named), or the
     * error of its lookup.
     */
    public void request(int conid, Callback<ContractID, Contract2> callback, String exchange) {
        ContractID id = new ContractID(conid);
        if (!ClientContext.hasInstance()) {
            callback.onError(id, "no session");
            return;
        }
        ClientContext context = ClientContext.instance();
        Contract2 known = exchange == null ? context.getContractRegistry().find(conid)
                : context.getContractRegistry().find(conid, exchange);
        if (known != null) {
            callback.onResolved(id, known);
            return;
        }
        cache(context).subscribe(id, callback);
    }

    private synchronized ValidContractCache cache(ClientContext context) {
        if (cache == null) {
            cache = new ValidContractCache(context);
        }
        return cache;
    }
}

package jalrorio;

import jclient.ClientContext;
import jclient.Contract2;

import trader.common.data.DataCallback;

/**
 * Loads the full definition of a contract from the server; the callback gets the contract or the
 * reason it could not be loaded.
 */
public final class ContractLoader {

    private ContractLoader() {
    }

    /** Loads the contract on the exchange, or on any exchange for null. */
    public static void load(Contract2 contract, String exchange, DataCallback callback) {
        if (contract == null || contract.getConid() == 0) {
            callback.onError("No contract to load: " + contract);
            return;
        }
        ClientContext.getInstance().getContractManager().requestSecDef(contract.getConid(), exchange, callback);
    }
}

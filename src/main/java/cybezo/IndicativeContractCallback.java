package cybezo;

import jclient.Contract;

/**
 * Answer to a request for the indicative contract of a contract (e.g. the index shown against a
 * future): the contract, that none is needed, or why the request failed.
 */
public interface IndicativeContractCallback {

    void onIndicativeContract(Contract indicativeContract);

    void onIndicativeContractNotRequired();

    void onError(String error);
}

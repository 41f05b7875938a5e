package cybezo;

import jclient.Contract2;

/**
 * Answer to a request for the indicative contract of a contract (e.g. the index a future's prices
 * are shown against): the contract found, that none is needed, or why the request failed.
 */
public interface IndicativeListener {

    /** The indicative contract was found. */
    void onContract(Contract2 contract);

    /** The contract needs no indicative contract; its own prices apply. */
    void onIndicativeContractNotRequired();

    /** The request failed, with the reason. */
    void onError(String error);
}

package cybezo;

import jclient.Contract2;

/**
 * Receives the outcome of resolving the indicative contract that stands in for a contract without
 * market data of its own.
 */
public interface IndicativeResolveListener {

    /** The indicative contract was found. */
    void onIndicativeContract(Contract2 indicative);

    /** The contract has market data of its own; no indicative contract is needed. */
    void onIndicativeContractNotRequired();

    /** The indicative contract could not be resolved. */
    void onResolveFailed(String message);
}

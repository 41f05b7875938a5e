package cybezo;

import jclient.Contract2;

/**
 * Told the outcome of an indicative contract lookup: the contract found, that none is needed,
 * or that the lookup failed.
 */
public interface PercentLookupImpl extends IndicativeContractListener {

    void onIndicativeContract(Contract2 contract);

    void onIndicativeContractNotRequired();

    void onIndicativeContractFailed(String action);

    /** A found contract goes to onIndicativeContract; none means none is needed. */
    @Override
    default void onIndicativeContractReceived(Contract2 contract) {
        if (contract == null) {
            onIndicativeContractNotRequired();
        } else {
            onIndicativeContract(contract);
        }
    }
}

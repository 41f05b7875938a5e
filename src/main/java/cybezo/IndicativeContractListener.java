package cybezo;

import jclient.Contract2;

/** Receives the indicative contract found for a requested contract. */
public interface IndicativeContractListener {
    void onIndicativeContractReceived(Contract2 contract);

    /** The contract shows its own data, no indicative contract is needed. */
    default void onIndicativeContractNotRequired() {}

    /** The indicative contract could not be had. */
    default void onIndicativeContractError(String diagnosis) {}
}

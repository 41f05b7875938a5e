package jsecdef;

import jclient.Contract2;

/**
 * Receives the contracts a symbol lookup found, or why it found none. It takes the answers of a
 * contract load as well.
 */
public interface ContractLookupListener extends ContractsCallback {

    void onContractsFound(Contract2[] contracts);

    void onLookupFailed(String msg);

    @Override
    default void onContracts(Contract2[] contracts) {
        onContractsFound(contracts);
    }

    @Override
    default void onFailure(String reason) {
        onLookupFailed(reason);
    }
}

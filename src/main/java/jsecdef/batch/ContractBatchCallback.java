package jsecdef.batch;

import jclient.Contract2;

/**
 * Told the contracts a batch request resolved, in the order they were asked for.
 */
public interface ContractBatchCallback extends java.util.function.Consumer<Contract2[]> {

    void onContracts(Contract2[] contracts);

    /** Loaders that hand over the contracts as a consumer reach onContracts. */
    @Override
    default void accept(Contract2[] contracts) {
        onContracts(contracts);
    }
}

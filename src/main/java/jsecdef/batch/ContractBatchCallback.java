package jsecdef.batch;

import jclient.Contract2;

/**
 * Told the contracts a batch request resolved, in the order they were asked for.
 */
public interface ContractBatchCallback {

    void onContracts(Contract2[] contracts);
}

package jsecdef.batch;

import jclient.Contract2;

/**
 * Takes the contracts a definition request resolved to, all at once.
 */
@FunctionalInterface
public interface ContractsCallback {

    void onContracts(Contract2[] contracts);
}

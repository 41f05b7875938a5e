package jsecdef;

import jclient.Contract2;

/**
 * Receives the contracts a request loaded, or why none could be loaded.
 */
public interface ContractsCallback {

    void onContracts(Contract2[] contracts);

    void onFailure(String reason);
}

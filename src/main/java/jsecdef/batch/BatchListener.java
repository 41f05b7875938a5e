package jsecdef.batch;

import jclient.Contract2;

/**
 * Takes the contracts a batch of definition requests resolved to.
 */
@FunctionalInterface
public interface BatchListener {

    void onContracts(Contract2[] contracts);
}

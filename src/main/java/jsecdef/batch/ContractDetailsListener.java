package jsecdef.batch;

import jclient.Contract2;

/**
 * Takes the contracts a contract details request answered with.
 */
@FunctionalInterface
public interface ContractDetailsListener {

    void onContractDetails(Contract2[] details);
}

/*
 * Callback that receives a whole collection of contracts in one call.
 */
package feature.contract;

import java.util.Collection;

import jclient.Contract2;

public interface ContractsListener {
    void onContracts(Collection<Contract2> contracts);
}

package feature.quotedetails.manager;

import java.util.List;

import jclient.Contract2;

/**
 * Receives the contracts a quote details request found, such as the peers of a contract.
 */
@FunctionalInterface
public interface ListCallback {

    void onContracts(List<Contract2> contracts);
}

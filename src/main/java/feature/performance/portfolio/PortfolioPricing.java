package feature.performance.portfolio;

import java.util.Set;

import jclient.ContractKey;

/**
 * What the price loading of a performance portfolio reads and drives: the contracts to price, the
 * selected contract and benchmark, and the request that loads them.
 */
interface PortfolioPricing {

    /** The contracts whose prices are loaded. */
    Set<ContractKey> getContracts();

    /** Replaces the contracts whose prices are loaded. */
    void setContracts(Set<ContractKey> contracts);

    /** The id of the current price request. */
    int getRequestId();

    /** Whether the portfolio has what a price request needs. */
    boolean isReady();

    ContractKey getSelectedContract();

    ContractKey getBenchmark();

    /** Asks for the betas of the contracts. */
    void requestBeta();

    /** Drops the contracts and asks for everything again. */
    void reset();
}

package feature.spreadanalyzer;

import java.util.Collection;

import feature.performance.portfolio.FetchState;

import jclient.Contract2;

/**
 * What the spread analyzer loads data for: its contracts and, for each, the state it fetches
 * prices with.
 */
public interface SpreadAnalyzerSpec {

    /** The contracts of the analysis. */
    Collection<Contract2> getContracts();

    /** The fetch state of one of the contracts. */
    FetchState getFetchState(Contract2 contract);
}

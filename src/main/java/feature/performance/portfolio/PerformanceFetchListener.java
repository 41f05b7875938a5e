package feature.performance.portfolio;

import ia.RiskNavServices$IaClientId;

import jclient.Contract2;
import jclient.PriceType;
import jclient.record.TickSnapshot;

import jutils.ChartLogWriter;

/**
 * A source of the rows a performance page fetches: it tells how far each contract's data has
 * come and is told as rows are fetched and updated.
 */
public interface PerformanceFetchListener {

    /** How far the contract's data has come now. */
    DataCompleteness stateFor(Contract2 contract);

    /** Fetches the contract's data if the source needs to, and tells how far it has come. */
    DataCompleteness fetchState(Contract2 contract);

    /** Whether the source serves whole portfolios. */
    boolean supportsPortfolio();

    /** A fetch of the rows begins. */
    void onFetchingBegins();

    /** A row was fetched; topOfContract is the row's top contract, adaptingCash whether cash is adjusted. */
    void onRowFetched(Contract2 contract, Contract2 topOfContract, boolean adaptingCash);

    void onRowUpdated(Contract2 contract, Contract2 topOfContract);

    void onValueUpdated(Contract2 contract, TickSnapshot tick);

    /** Where the source's debug output goes. */
    ChartLogWriter.DebugArea debugArea();

    /** The client id the source's requests go out with. */
    RiskNavServices$IaClientId clientId();

    /** The price the source values contracts at. */
    PriceType priceType();

    /** Whether the source follows live data rather than a snapshot. */
    boolean isLive();
}

package jclient;

/**
 * A view whose current contract the session's market data panel can follow: the panel shows the
 * market data of the contract the source offers.
 */
public interface MarketDataSource {

    /** The contract to show market data for; null when the view has none selected. */
    Contract2 getMarketDataContract();
}

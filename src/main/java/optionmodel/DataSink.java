package optionmodel;

import app.marketdata.MarketDataType;

/** Receives the market data updates of the types it accepts. */
public interface DataSink {

    /** True for the types of market data this sink wants. */
    boolean accepts(MarketDataType type);

    void onMarketData(MarketDataEvent event);

    /** Hands the event, such as a set of model results, to the sink as one more update. */
    default void accept(MarketDataEvent event) {
        onMarketData(event);
    }
}

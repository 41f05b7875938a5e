package optionmodel;

import app.marketdata.MarketDataType;

/** Receives the market data updates of the types it accepts. */
public interface DataSink {

    /** True for the types of market data this sink wants. */
    boolean accepts(MarketDataType type);

    void onMarketData(MarketDataEvent event);

    /** The mode the sink's results are recalculated in when it is added to a contract. */
    default EquityOptionModel$CalculationMode getCalculationMode() {
        return EquityOptionModel$CalculationMode.DIRECT;
    }

    /** Hands the event, such as a set of model results, to the sink as one more update. */
    default void accept(MarketDataEvent event) {
        onMarketData(event);
    }
}

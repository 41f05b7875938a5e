package optionmodel;

import app.marketdata.MarketDataType;

/** A sink registered with an option model, with the mode it is recalculated in. */
public class Listener2 {

    private final DataSink sink;
    private volatile EquityOptionModel$CalculationMode mode;

    Listener2(DataSink sink, EquityOptionModel$CalculationMode mode) {
        this.sink = sink;
        this.mode = mode;
    }

    public DataSink getSink() {
        return sink;
    }

    public EquityOptionModel$CalculationMode getMode() {
        return mode;
    }

    void setMode(EquityOptionModel$CalculationMode mode) {
        this.mode = mode;
    }

    /** True when the sink takes market data of the type. */
    public boolean hasMarketData(MarketDataType type) {
        return sink.accepts(type);
    }

    @Override
    public String toString() {
        return String.valueOf(sink);
    }
}

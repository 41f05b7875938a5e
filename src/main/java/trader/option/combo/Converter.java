package trader.option.combo;

import java.util.EnumSet;
import java.util.Set;

import app.marketdata.MarketDataType;

import optionmodel.DataSink;

/**
 * Turns a sink of the option model into the set of market data types it currently accepts.
 */
final class Converter {

    private Converter() {
    }

    /** The market data types the sink accepts now; empty for a null sink. */
    static Set<MarketDataType> convert(DataSink sink) {
        Set<MarketDataType> types = EnumSet.noneOf(MarketDataType.class);
        if (sink != null) {
            for (MarketDataType type : MarketDataType.values()) {
                if (sink.accepts(type)) {
                    types.add(type);
                }
            }
        }
        return types;
    }
}

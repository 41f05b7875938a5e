package trader.option.combo;

import app.marketdata.MarketDataType;

import optionmodel.DataSink;

/**
 * A recalculation waiting to be run for a sink of the option model: the sink and the type of
 * market data whose change asked for it.
 */
class FixRequestEntry {
    final DataSink source;
    final MarketDataType key;

    FixRequestEntry(DataSink source, MarketDataType key) {
        this.source = source;
        this.key = key;
    }

    @Override
    public String toString() {
        return "FixRequestEntry[" + key + " for " + source + "]";
    }
}

package com.ib.chart.timesales;

/**
 * The combo's midpoints, combined from the midpoints of the legs' bids and asks. The midpoints
 * are shown as the combo's prices.
 */
class PercentLookup extends dividendsSplitsKey {

    PercentLookup(TimeSalesQueryHandler handler, CellValueCalculator callback, QueryKind kind, long queryId) {
        super(handler, callback, kind, queryId);
    }

    @Override
    public double legValue(Row row) {
        double bid = row.getBidPrice();
        double ask = row.getAskPrice();
        return bid == UNSET || ask == UNSET ? UNSET : (bid + ask) / 2;
    }

    @Override
    public Converter converter() {
        return Converter.TRADE;
    }
}

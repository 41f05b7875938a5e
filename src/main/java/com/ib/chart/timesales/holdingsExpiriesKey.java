/*
 * Supplies the bid series: each leg row gives its bid, and the base class writes the combined
 * values through the BID converter.
 */
package com.ib.chart.timesales;

/**
 * The combo's bids, combined from the legs' bids.
 */
class holdingsExpiriesKey extends dividendsSplitsKey {

    holdingsExpiriesKey(TimeSalesQueryHandler handler, CellValueCalculator callback, QueryKind kind, long queryId) {
        super(handler, callback, kind, queryId);
    }

    @Override
    public double legValue(Row row) {
        // There is no fallback to another price, so a row without a bid passes on whatever
        // getBidPrice returns.
        return row.getBidPrice();
    }

    @Override
    public Converter converter() {
        return Converter.BID;
    }
}

/*
 * Takes each leg row's ask price as its value and names the ask converter, which writes a row's
 * ask price and size.
 */
package com.ib.chart.timesales;

/**
 * The combo's asks, combined from the legs' asks.
 */
class QuoteService extends dividendsSplitsKey {

    QuoteService(TimeSalesQueryHandler handler, CellValueCalculator callback, QueryKind kind, long queryId) {
        super(handler, callback, kind, queryId);
    }

    @Override
    public double legValue(Row row) {
        // A leg without an ask yields Double.MAX_VALUE, the row's unset value.
        return row.getAskPrice();
    }

    @Override
    public Converter converter() {
        return Converter.ASK;
    }
}

package com.ib.chart.timesales;

/**
 * The combo's last prices, combined from the legs' last or reference prices.
 */
class corpEventsKey extends dividendsSplitsKey {

    corpEventsKey(TimeSalesQueryHandler handler, CellValueCalculator callback, QueryKind kind, long queryId) {
        super(handler, callback, kind, queryId);
    }

    @Override
    public double legValue(Row row) {
        return row.getLastPrice() != UNSET ? row.getLastPrice() : row.getReferencePrice();
    }

    @Override
    public Converter converter() {
        return Converter.TRADE;
    }
}

/*
 * Takes each leg row's last trade price as its value and names the trade converter, which fills
 * rows that have no trade yet.
 */
package com.ib.chart.timesales;

/**
 * The combo's trade prices, combined from the legs' trades.
 */
class RendererTooltipGenerator extends dividendsSplitsKey {

    RendererTooltipGenerator(TimeSalesQueryHandler handler, CellValueCalculator callback, QueryKind kind, long queryId) {
        super(handler, callback, kind, queryId);
    }

    @Override
    public double legValue(Row row) {
        // A leg without a trade yields Double.MAX_VALUE, the row's unset value.
        return row.getLastPrice();
    }

    @Override
    public Converter converter() {
        return Converter.TRADE;
    }
}

package com.ib.chart.timesales.columns;

/**
 * The ask price of each row's quote.
 */
public class AskPriceColumn extends MarketTickColumn {

    public AskPriceColumn() {
        super(Side.ASK, false);
    }
}

package com.ib.chart.timesales.columns;

/**
 * The ask size of each row's quote.
 */
public class AskSizeColumn extends MarketTickColumn {

    public AskSizeColumn() {
        super(Side.ASK, true);
    }
}

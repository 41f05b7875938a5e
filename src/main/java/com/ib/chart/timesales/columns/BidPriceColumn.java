package com.ib.chart.timesales.columns;

/**
 * The bid price of each row's quote.
 */
public class BidPriceColumn extends MarketTickColumn {

    public BidPriceColumn() {
        super(Side.BID, false);
    }
}

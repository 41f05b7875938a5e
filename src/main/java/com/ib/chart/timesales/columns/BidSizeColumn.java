package com.ib.chart.timesales.columns;

/**
 * The bid size of each row's quote.
 */
public class BidSizeColumn extends MarketTickColumn {

    public BidSizeColumn() {
        super(Side.BID, true);
    }
}

package com.ib.chart.timesales.columns;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;

/**
 * The price of each trade, coloured by how it ticked against the trade before.
 */
public class LastPriceColumn extends MarketTickColumn {

    public LastPriceColumn() {
        super(Side.LAST, false);
    }

    @Override
    public ColumnDescription getDescription() {
        return ColumnDescriptions.PRICE;
    }
}

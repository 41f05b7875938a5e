package com.ib.chart.timesales.columns;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;

/**
 * The size of each trade.
 */
public class LastSizeColumn extends MarketTickColumn {

    public LastSizeColumn() {
        super(Side.LAST, true);
    }

    /** Two trades of one size are both shown. */
    @Override
    protected boolean hideRepeatedValues() {
        return false;
    }

    @Override
    public ColumnDescription getDescription() {
        return ColumnDescriptions.SIZE;
    }
}

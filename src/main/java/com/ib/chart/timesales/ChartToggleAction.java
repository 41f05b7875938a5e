package com.ib.chart.timesales;

import jutils.Quantity;

/**
 * Marks a row whose bid size differs from the row before it; a row without a bid size is compared
 * by its previous one.
 */
class ChartToggleAction extends ObjectRowComparator {

    final TimeSalesModel model;

    ChartToggleAction(TimeSalesModel model) {
        this.model = model;
    }

    @Override
    protected Quantity primaryQuantity(Row r) {
        return sizeOf(r.getBidSize());
    }

    @Override
    protected Quantity secondaryQuantity(Row r) {
        return sizeOf(r.getPreviousBidSize());
    }

    private static Quantity sizeOf(double size) {
        return size == Double.MAX_VALUE ? Quantity.UNSET : Quantity.valueOf(size);
    }
}

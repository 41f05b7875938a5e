package com.ib.chart.timesales;

import jutils.Quantity;

/**
 * Marks a row whose ask size differs from the row before it; a row without an ask size is compared
 * by its previous one.
 */
class BaseOrderSetting extends ObjectRowComparator {

    final TimeSalesModel model;

    BaseOrderSetting(TimeSalesModel model) {
        this.model = model;
    }

    @Override
    protected Quantity primaryQuantity(Row r) {
        return sizeOf(r.getAskSize());
    }

    @Override
    protected Quantity secondaryQuantity(Row r) {
        return sizeOf(r.getPreviousAskSize());
    }

    private static Quantity sizeOf(double size) {
        return size == Double.MAX_VALUE ? Quantity.UNSET : Quantity.valueOf(size);
    }
}

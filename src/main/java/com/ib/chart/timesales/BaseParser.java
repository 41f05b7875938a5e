package com.ib.chart.timesales;

import jutils.Quantity;

/**
 * Marks a row whose trade size differs from the row before it; a row without a trade is compared
 * by its previous trade size.
 */
class BaseParser extends ObjectRowComparator {

    final TimeSalesModel model;

    BaseParser(TimeSalesModel model) {
        this.model = model;
    }

    @Override
    protected Quantity primaryQuantity(Row r) {
        return r.getSize();
    }

    @Override
    protected Quantity secondaryQuantity(Row r) {
        return sizeOf(r.getPreviousLastSize());
    }

    private static Quantity sizeOf(double size) {
        return size == Double.MAX_VALUE ? Quantity.UNSET : Quantity.valueOf(size);
    }
}

package com.ib.chart.timesales;

/**
 * Marks a row whose trade price differs from the row before it; a row without a trade is compared
 * by its reference price.
 */
class BotAction extends DoubleRowComparator {

    final TimeSalesModel model;

    BotAction(TimeSalesModel model) {
        this.model = model;
    }

    @Override
    protected double primaryValue(Row r) {
        return r.getLastPrice();
    }

    @Override
    protected double secondaryValue(Row r) {
        return r.getReferencePrice();
    }
}

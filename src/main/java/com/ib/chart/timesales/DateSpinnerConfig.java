package com.ib.chart.timesales;

/**
 * Marks a row whose ask price differs from the row before it; a row without an ask is compared by
 * its previous ask.
 */
class DateSpinnerConfig extends DoubleRowComparator {

    final TimeSalesModel model;

    DateSpinnerConfig(TimeSalesModel model) {
        this.model = model;
    }

    @Override
    protected double primaryValue(Row r) {
        return r.getAskPrice();
    }

    @Override
    protected double secondaryValue(Row r) {
        return r.getPreviousAskPrice();
    }
}

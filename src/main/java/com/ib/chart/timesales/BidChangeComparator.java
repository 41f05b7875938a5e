package com.ib.chart.timesales;

/**
 * Marks a row whose bid price differs from the row before it; a row without a bid is compared by
 * its alternate bid.
 */
class BidChangeComparator extends DoubleRowComparator {

    final TimeSalesModel model;

    BidChangeComparator(TimeSalesModel model) {
        this.model = model;
    }

    @Override
    protected double primaryValue(Row r) {
        return r.getBidPrice();
    }

    @Override
    protected double secondaryValue(Row r) {
        return r.getAlternateBidPrice();
    }
}

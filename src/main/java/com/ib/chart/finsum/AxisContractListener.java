package com.ib.chart.finsum;

import com.ib.chart.charting.axis.AxisListener;

import jclient.Contract2;

/**
 * Gives the label renderer of a price range axis the contract the axis was set to.
 */
class AxisContractListener implements AxisListener {
    final PriceRangeAxis axis;

    AxisContractListener(PriceRangeAxis axis) {
        this.axis = axis;
    }

    @Override
    public Contract2 getContract() {
        return PriceRangeAxis.getOwner(axis);
    }
}

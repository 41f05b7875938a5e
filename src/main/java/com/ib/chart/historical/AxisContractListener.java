package com.ib.chart.historical;

import com.ib.chart.charting.axis.AxisListener;

import jclient.Contract2;

/**
 * Gives the tick renderer of a historical value axis the contract the axis was set to.
 */
class AxisContractListener implements AxisListener {
    final HistoricalNumberAxis axis;

    AxisContractListener(HistoricalNumberAxis axis) {
        this.axis = axis;
    }

    @Override
    public Contract2 getContract() {
        return HistoricalNumberAxis.chartOf(axis);
    }
}

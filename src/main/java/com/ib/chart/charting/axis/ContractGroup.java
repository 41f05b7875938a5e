package com.ib.chart.charting.axis;

import javax.swing.SwingUtilities;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;

import com.ib.chart.gui.ChartPanel2;

import jclient.Contract2;
import jclient.InstrumentState;

import jutils.StringUtils;

/**
 * The price axis of one contract's graphs in a chart panel. It follows the contract's market data
 * records and widens the axis when the contract's day low, day high or last price leaves it.
 * Records arriving off the event thread have the change made on the panel's update queue.
 */
class ContractGroup {

    private final Contract2 contract;
    private final ValueAxis axis;
    private final ChartPanel2 chartPanel;
    private final PriceAxisUpdateListener listener;

    ContractGroup(Contract2 contract, ValueAxis axis, ChartPanel2 chartPanel) {
        this.contract = contract;
        this.axis = axis;
        this.chartPanel = chartPanel;
        this.listener = new PriceAxisUpdateListener(this);
        contract.getInstrumentState().register(listener);
    }

    /** The id of the contract whose prices the axis shows. */
    int getConid() {
        return contract.getConid();
    }

    ChartPanel2 getChartPanel() {
        return chartPanel;
    }

    ValueAxis getAxis() {
        return axis;
    }

    /** Stops following the contract's records. */
    void destroy() {
        contract.getInstrumentState().removeRecordListener(listener);
    }

    /**
     * The bounds the axis needs now, lower then upper: its range widened to the contract's day
     * low, day high and last price where they are known.
     */
    static double[] captureBounds(ContractGroup group) {
        Range range = group.axis.getRange();
        double lower = range.getLowerBound();
        double upper = range.getUpperBound();
        InstrumentState state = group.contract.getInstrumentState();
        for (double price : new double[] { state.getLow(), state.getHigh(), state.getLast() }) {
            if (StringUtils.isValid(price)) {
                lower = Math.min(lower, price);
                upper = Math.max(upper, price);
            }
        }
        return new double[] { lower, upper };
    }

    /** True when the bounds differ from the range the axis shows. */
    static boolean boundsChanged(ContractGroup group, double[] bounds) {
        Range range = group.axis.getRange();
        return bounds[0] != range.getLowerBound() || bounds[1] != range.getUpperBound();
    }

    /** Shows the bounds on the axis; empty bounds are ignored. */
    static void applyBounds(ContractGroup group, double[] bounds) {
        if (bounds[1] > bounds[0]) {
            group.axis.setRange(bounds[0], bounds[1]);
        }
    }

    /** True when the axis may not be changed now: off the event thread. */
    static boolean isDeferred(ContractGroup group) {
        return !SwingUtilities.isEventDispatchThread();
    }
}

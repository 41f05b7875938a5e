package com.ib.chart.charting.axis;

/**
 * Shows bounds taken from a record on the price axis of the listener's contract; posted to the
 * chart panel's update queue so that the axis changes on the event thread.
 */
class PercentLookupImpl implements Runnable {

    private final PriceAxisUpdateListener listener;
    private final double[] bounds;

    PercentLookupImpl(PriceAxisUpdateListener listener, double[] bounds) {
        this.listener = listener;
        this.bounds = bounds;
    }

    @Override
    public void run() {
        ContractGroup.applyBounds(listener.owner, bounds);
    }
}

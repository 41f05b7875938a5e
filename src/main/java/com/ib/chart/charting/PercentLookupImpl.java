package com.ib.chart.charting;

/**
 * A chart update that can be applied in one batch or item by item. Running it applies the batch
 * form and falls back to the item by item form when the batch did not complete.
 */
public abstract class PercentLookupImpl implements Runnable {

    /** Applies the update item by item; true when it completed. */
    public abstract boolean executeEach();

    /** Applies the update in one batch; true when it completed. */
    public abstract boolean execute();

    @Override
    public void run() {
        if (!execute()) {
            executeEach();
        }
    }
}

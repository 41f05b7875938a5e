package feature.roe;

import jfix.ColumnFilter;

/**
 * No price of the underlying came: a strike is picked without a reference level.
 */
class ControlFlags implements Runnable {
    final PriceCallback callback;

    ControlFlags(PriceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.parent.owner.selectStrike(ColumnFilter.DEFAULT, Double.MAX_VALUE);
    }
}

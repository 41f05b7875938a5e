package feature.roe;

import jclient.PriceType;
import jclient.record.KeepAlivePreference;

import jfix.ColumnFilter;

/**
 * The mark price of the underlying arrived: the strike nearest to it is picked.
 */
class AlgoHintState implements Runnable {
    final PriceCallback callback;

    AlgoHintState(PriceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        double level = callback.account.getRecordHolder().getState(KeepAlivePreference.AS_IS).getPrice(PriceType.MARK_PRICE);
        callback.parent.owner.selectStrike(ColumnFilter.DEFAULT, level);
    }
}

package feature.company.fundamentals.logic;

import jclient.RecordEvent;
import jclient.record.RecordSubscriber;

/** The manager's subscription to its record's prices: tells its listeners (event 30) of updates. */
class PriceRecordHandle implements RecordSubscriber {
    final FundamentalsManager manager;

    PriceRecordHandle(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRecordUpdate(RecordEvent event) {
        if (!FundamentalsManager.isDisposed(manager)) {
            manager.notifyListeners(30);
        }
    }
}

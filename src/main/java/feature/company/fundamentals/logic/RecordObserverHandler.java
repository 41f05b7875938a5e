package feature.company.fundamentals.logic;

import jclient.RecordEvent;
import jclient.record.RecordObserver;

/** Tells the manager's listeners (event 31) that the record's state or details changed. */
class RecordObserverHandler implements RecordObserver {
    final FundamentalsManager manager;

    RecordObserverHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(RecordEvent event) {
        if (!FundamentalsManager.isDisposed(manager)) {
            manager.notifyListeners(31);
        }
    }
}

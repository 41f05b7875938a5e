package feature.company.fundamentals.logic;

import jclient.DataListener;
import jclient.RecordEvent;

/** Tells the manager's listeners (event 40) that the record's company events changed. */
class EventDataHandler implements DataListener {
    final FundamentalsManager manager;

    EventDataHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRecordEvent(RecordEvent event) {
        if (!FundamentalsManager.isDisposed(manager)) {
            manager.notifyListeners(40);
        }
    }
}

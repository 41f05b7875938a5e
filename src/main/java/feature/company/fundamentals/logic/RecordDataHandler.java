package feature.company.fundamentals.logic;

import jclient.DataListener;
import jclient.RecordEvent;

/** Tells the manager's listeners (event 30) of event, quote and trade ticks of the record. */
class RecordDataHandler implements DataListener {
    final FundamentalsManager manager;

    RecordDataHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRecordEvent(RecordEvent event) {
        if (!FundamentalsManager.isDisposed(manager)) {
            manager.notifyListeners(30);
        }
    }
}

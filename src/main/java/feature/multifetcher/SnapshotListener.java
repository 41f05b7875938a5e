package feature.multifetcher;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * Source-data listener of a refresh table that takes snapshots: market data kept alive from
 * earlier subscribers will do, and every update asks the table for a refresh.
 */
class SnapshotListener implements RecordHandle {

    private final RefreshTable table;

    SnapshotListener(RefreshTable table) {
        this.table = table;
    }

    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    @Override
    public void onUpdate(RecordEvent event) {
        table.scheduleRefresh();
    }
}

package feature.multifetcher;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * Source-data listener of a refresh table that follows live data: kept-alive data is not used,
 * and every update asks the table for a refresh.
 */
class LiveListener implements RecordHandle {

    private final RefreshTable table;

    LiveListener(RefreshTable table) {
        this.table = table;
    }

    @Override
    public boolean keepAliveAllowed() {
        return false;
    }

    @Override
    public void onUpdate(RecordEvent event) {
        table.scheduleRefresh();
    }
}

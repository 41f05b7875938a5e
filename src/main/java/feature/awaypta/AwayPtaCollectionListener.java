package feature.awaypta;

import talrenex.CollectionListener;
import talrenex.DataRow;

/**
 * Watches each execution added to the session's trades and reloads the window for it.
 */
class AwayPtaCollectionListener implements CollectionListener {
    final AwayPtaWindow window;

    AwayPtaCollectionListener(AwayPtaWindow window) {
        this.window = window;
    }

    @Override
    public void rowAdded(DataRow row) {
        window.registerOrder(row);
        window.scheduleRefresh(row);
    }

    @Override
    public void rowRemoved(DataRow row) {
        window.scheduleRefresh(row);
    }
}

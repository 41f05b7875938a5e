/*
 * Reacts to record changes by scheduling a refresh check with CollectionUtils.invokeLater, and
 * keeps the refresh clock on the RestrictionsColumn through its static accessors. A clock value of
 * 0 means no clock is running: an inactive record or a hidden component resets it, the next active
 * check starts it, and later checks refresh the column once more than 1000 ms have passed.
 */
package jcolumn.sort;

import jclient.ComponentFinder;
import jclient.RecordListener;
import jclient.record.NodeFlags;

import twslaunch.jutils.CollectionUtils;

class RefreshListener implements RecordListener {
    final RestrictionsColumn holder;

    RefreshListener(RestrictionsColumn sortedRows) {
        this.holder = sortedRows;
    }

    @Override
    public void recordChanged(NodeFlags record) {
        int dummyValue = ((SnapshotSortableTickerColumn.guardFlag()));
        // From here the flag holds 0 for an active record and 1 for an inactive one.
        dummyValue = dummyValue == 0 ? (!record.isActive()
                ? 1 : 0) : dummyValue;
        if ((dummyValue) == 0) {
            CollectionUtils
                    .invokeLater(() -> refreshIfDue(record));
            return;
        }
        RestrictionsColumn.setLastUpdate(this.holder, 0L);
    }

    // refreshes at most once a second while the component is showing
    private void refreshIfDue(NodeFlags record) {
        int dummyValue = ((SnapshotSortableTickerColumn.guardFlag()));

        if (dummyValue == 0
                && ComponentFinder.isShowing(RestrictionsColumn.getComponent(this.holder))
                && record.isActive()) {
            long elapsed = RestrictionsColumn.getLastUpdate(this.holder);
            // The first check after a reset only starts the clock and never refreshes.
            if (elapsed == 0) {
                RestrictionsColumn.setLastUpdate(this.holder,
                        System.currentTimeMillis());
                return;
            }
            elapsed = System.currentTimeMillis()
                    - RestrictionsColumn.getLastUpdate(this.holder);
            // Example: with the clock set at 10000 ms, a check at 10800 gives 800 and does
            // nothing, and one at 11200 gives 1200 and refreshes.
            if (elapsed > 1000) {
                RestrictionsColumn.refresh(this.holder);
            }
            return;
        }
        RestrictionsColumn.setLastUpdate(this.holder, 0L);
    }
}

/*
 * Fundamentals observer for a column header panel that asks for snapshots only when the owning
 * order's contract is snapshot eligible and marks its requests as coming from quote details. Each
 * snapshot event is handed to invokeLater, where the panel handles the snapshot and the owning
 * order then fires an update.
 */
package trader.quotedetails;

import jclient.ChildOrder;
import jclient.RecordEvent;
import jclient.record.FundamentalsNotification;
import jclient.record.ITopOrSnapshotObserver;
import jclient.record.ITopOrSnapshotObserver.SnapshotRequestSource;
import jclient.record.SnapshotUtils;

import jutils.StringUtils;

class SnapshotObserver implements FundamentalsNotification {
    final ColumnHeaderPanel owner;

    SnapshotObserver(ColumnHeaderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSnapshot(RecordEvent evt) {
        // The refresh is deferred through invokeLater instead of running inside the notification.
        StringUtils.invokeLater((Runnable) this::refreshQuoteDetails);
    }

    @Override public boolean keepAliveAllowed() {
        return false;
    }

    @Override public boolean isSnapshotRequired() {
        return SnapshotUtils.isSnapshotEligible(ColumnHeaderPanel.getOwningOrder(owner).getContract());
    }
    @Override public ITopOrSnapshotObserver.SnapshotRequestSource getSnapshotRequestSource() {
        return ITopOrSnapshotObserver.SnapshotRequestSource.QUOTE_DETAILS;
    }

    private void refreshQuoteDetails() {

        ColumnHeaderPanel.handleSnapshot(owner);

        ChildOrder useOrder;
        // With a snapshot tracker and the getFlexibleCodSetting flag on, an owning order that is
        // no longer a snapshot turns the flag off and resets the tracker before the update fires.
        if (ColumnHeaderPanel.getSnapshotTracker(owner) != null && ColumnHeaderPanel.getFlexibleCodSetting(owner).get()) {
            useOrder = ColumnHeaderPanel.getOwningOrder(owner);
            if (!useOrder.isSnapshot()) {
                ColumnHeaderPanel.getFlexibleCodSetting(owner).set(false);
                ColumnHeaderPanel.getSnapshotTracker(owner).reset();
            }
            useOrder = ColumnHeaderPanel.getOwningOrder(owner);
        } else {
            useOrder = ColumnHeaderPanel.getOwningOrder(owner);
        }
        // The update fires on every path, after the panel has handled the snapshot.
        useOrder.fireUpdate();
    }
}

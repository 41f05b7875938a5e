/*
 * Restarts deep market data in two passes. The first pass collects each registry contract that
 * wants deep data and whose deep record is both subscribed and suspended. The second pass clears
 * each record's suspended and pending-update flags, installs one shared
 * DeepDataDesubscribeListener, and unsubscribes depth. When a record's state later changes, the
 * listener queues a DeepDataResubscribeTask, which completes the cycle.
 */
package jclient.record;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jclient.Contract2;
import jclient.DeepRecord;
import jutils.StringUtils;

class DeepDataResetTask implements Runnable {
    final RecordOwner manager;

    DeepDataResetTask(RecordOwner manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        StringUtils.logDebug("Reset deep data subscription");
        Set activeList = new HashSet();
        for (Iterator iterator = RecordOwner.getContext(manager).getRegistry().getAll().iterator(); iterator.hasNext(); ) {
            Contract2 subscription = (Contract2) iterator.next();
            // A contract that does not want deep data is skipped whatever state its record is in.
            if (!subscription.getMarketBook().isDeepDesired()) {
                continue;
            }
            if (subscription.getMarketBook().getDeepRecord().isSubscribed()
                    && subscription.getMarketBook().getDeepRecord().isSuspended()) {
                activeList.add(subscription);
            }
        }

        // One listener serves every record in the list; it holds this task only to reach the
        // manager's executor.
        DeepDataDesubscribeListener desubscribeListener = new DeepDataDesubscribeListener(this);
        Contract2 subscription;
        DeepRecord deepRecord;
        // The update clause runs after each body, so unsubscribeDepth always sees the
        // cleared flags and the listener already installed.
        for (Iterator iterator = activeList.iterator(); iterator.hasNext(); deepRecord.unsubscribeDepth()) {
            subscription = (Contract2) iterator.next();
            StringUtils.logDebug("Reset deep data subscription - desubscribe: " + subscription.getDisplayName());
            deepRecord = subscription.getMarketBook().getDeepRecord();
            deepRecord.setSuspended(false);
            deepRecord.setPendingUpdate(false);
            deepRecord.setStateListener(desubscribeListener);
        }
    }
}

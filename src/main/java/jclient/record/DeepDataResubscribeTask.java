/*
 * Runs the second half of the deep-data reset on the executor: it removes the desubscribe listener
 * from the contract's deep record, then registers a connect listener so depth is requested again.
 */
package jclient.record;

import jclient.Contract2;
import jutils.StringUtils;

class DeepDataResubscribeTask implements Runnable {
    final Contract2 subscription;
    final DeepDataDesubscribeListener listener;

    DeepDataResubscribeTask(DeepDataDesubscribeListener listener, Contract2 subscription) {
        this.listener = listener;
        this.subscription = subscription;
    }

    @Override
    public void run() {
        // Clearing the listener first stops later state changes from queuing another resubscribe
        // for the same record.
        subscription.getMarketBook().getDeepRecord().setStateListener((RecordStateListener) null);
        subscription.getMarketBook().getDeepRecord().registerConnectListener();
        StringUtils.logDebug("Reset deep data subscription - subscribe again for " + subscription.getDisplayName());
    }
}

/*
 * Walks every contract in the registry and asks its market book for frozen data. A request is sent
 * only where the top record is inactive, a frozen request exists and the book supports frozen
 * data.
 */
package jclient.record;

import java.util.Iterator;
import java.util.List;

import jclient.Contract2;
import jutils.StringUtils;

class FrozenDataResubscribeTask implements Runnable {
    final RecordOwner manager;

    FrozenDataResubscribeTask(RecordOwner manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        RecordOwner.logger().debug("Resubscribe frozen market data subscription");
        List subscriptions = RecordOwner.getContext(manager).getRegistry().getAll();
        for (Iterator iterator = subscriptions.iterator(); iterator.hasNext(); ) {
            Contract2 subscription = (Contract2) iterator.next();
            // All three conditions must hold; for example, an active top record skips the contract
            // even when frozen data is supported.
            if (!subscription.getTopRecord().isActive() && subscription.hasFrozenRequest()
                    && subscription.getMarketBook().isFrozenSupported()) {
                subscription.getMarketBook().requestFrozen();
                StringUtils.logDebug("Subscribe frozen for " + subscription.getLabel());
            }
        }
    }
}

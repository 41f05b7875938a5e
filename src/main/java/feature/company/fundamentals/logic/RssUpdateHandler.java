/*
 * Turns story changes of the manager's RSS subscription into event 70 for the manager's listeners,
 * on the event thread.
 */
package feature.company.fundamentals.logic;

import feature.rss.RssListener;
import feature.rss.RssSubscription;

import jutils.StringUtils;

/** Tells the manager's listeners (event 70) that the record's stories changed. */
class RssUpdateHandler implements RssListener {
    final FundamentalsManager manager;

    RssUpdateHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemsChanged(RssSubscription subscription) {
        StringUtils.invokeLater(() -> {
            // Checked inside the deferred task, so a manager disposed or a subscription replaced
            // in the meantime is caught.
            if (!FundamentalsManager.isDisposed(manager) && subscription == manager.getRssSubscription()) {
                manager.notifyListeners(70);
            }
        });
    }
}

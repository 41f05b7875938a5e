/*
 * Runs as a task for a dividendsSplitsKey owner and looks up the navigator of the owner's app
 * through PricingLoader. If that navigator has a realtime subscription, the task logs, sends it to
 * the top and stops there. Otherwise the navigator refreshes its data, and the refresh is logged
 * with the same target description.
 */
package feature.tape.navigation;

import jutils.StringUtils;

class NotifyCloseTask implements Runnable {
    final dividendsSplitsKey owner;

    NotifyCloseTask(dividendsSplitsKey callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        StringUtils[] isDebugEnabled = eventDescriptionFieldKey.currentGuards();
        eventDescriptionFieldKey officialCloseRecord = PricingLoader.getNavigator(this.owner.app);
        if (isDebugEnabled != null) {
            if (officialCloseRecord.isRealtimeSubscribed()) {
                PricingLoader.logger().info("OfficialCloseQueryManager.notifyClose isRealtimeSubscribed navigateToTop {}", PricingLoader.describe(PricingLoader.getTarget(this.owner.app)));
                PricingLoader.getNavigator(this.owner.app).navigateToTop();
                if (isDebugEnabled != null) {
                    return;
                }
            }
            // The navigator is fetched again before refreshData instead of reusing the first
            // lookup.
            officialCloseRecord = PricingLoader.getNavigator(this.owner.app);
        }
        officialCloseRecord.refreshData();
        PricingLoader.logger().info("OfficialCloseQueryManager.notifyClose refreshData {}", PricingLoader.describe(PricingLoader.getTarget(this.owner.app)));
    }
}

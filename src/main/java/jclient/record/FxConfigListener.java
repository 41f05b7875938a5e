/*
 * A ConfigurationListener that acts only when high-precision market data is enabled. It resets the
 * client's SubscriptionManager if there is one, then asks the owning manager to refresh its
 * subscriptions.
 */
package jclient.record;

import ixnorel.SubscriptionManager;

import trader.configuration.ConfigurationListener;

class FxConfigListener implements ConfigurationListener {

    final FxPrecisionSubscriptionManager owner;

    FxConfigListener(FxPrecisionSubscriptionManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigurationUpdated() {
        if (!FxPrecisionSubscriptionManager.getEngineProxy().getSettings().getMarketDataSettings().isHighPrecisionEnabled()) return;
        SubscriptionManager subscriptionMgr = FxPrecisionSubscriptionManager.getEngineProxy().getSubscriptionManager();
        if (subscriptionMgr != null) subscriptionMgr.reset();
        owner.refreshSubscriptions();
    }
}

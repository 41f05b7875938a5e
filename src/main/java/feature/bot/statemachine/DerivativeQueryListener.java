/*
 * A derivative-cache callback. Once the cache is ready, it asks the owning OptionChainLoader to
 * pick an expiry among the cache's contracts. It then requests that expiry's derivatives with
 * default limits and an AlgoHintState built on this listener. Failures are only logged.
 */
package feature.bot.statemachine;

import java.util.Collection;

import jfix.ColumnFilter;

import jutils.StringUtils;

import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeCacheCallback;
import feature.derivatives.DerivativeContract;
import feature.derivatives.ExpiryRange;
import feature.derivatives.Limits;

/**
 * Requests the derivatives of the chosen expiry once the derivative cache has answered.
 */
class DerivativeQueryListener implements DerivativeCacheCallback {
    final OptionChainLoader owner;

    DerivativeQueryListener(OptionChainLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onCacheReady(final DerivativeCache cache) {
        ColumnFilter finalFilter = OptionChainLoader.getClient(owner).getSecType();

        if (StateHandler.getKey() != null) {
            // With the key set, a futures contract maps to futures options (FOP) and any other
            // security type maps to plain options (OPT).
            finalFilter = finalFilter == ColumnFilter.FUT ? ColumnFilter.FOP : ColumnFilter.OPT;
        }

        final ColumnFilter filter = finalFilter;
        final Collection<DerivativeContract> availableContracts = cache.getContracts(filter);
        final ExpiryRange expiry = OptionChainLoader.pickExpiryOf(owner, availableContracts);
        cache.request(filter,
                expiry,
                Limits.DEFAULT,
                new AlgoHintState(this));
    }

    @Override
    public void onError(final String errorMessage) {
        StringUtils.logWarning("Derivative query failed: :" + errorMessage);
    }

}

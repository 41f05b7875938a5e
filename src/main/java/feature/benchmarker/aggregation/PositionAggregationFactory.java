/*
 * Picks the partition source that aggregates positions for a scope. A direct
 * PartitionAggregationImpl that subscribes to the cash balance is built only when no active
 * underlying is registered, the scope is not cash-only, and the client is online or the account
 * needs a cash balance. Every other case is passed to the portfolio partition service, which is
 * looked up from the client's service registry.
 */
package feature.benchmarker.aggregation;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.Model2;
import feature.partitions.ModelStore;
import feature.partitions.PartitionAggregationImpl;
import feature.partitions.PartitionContext2;
import feature.partitions.PartitionSource;
import feature.partitions.SubscribeCashBalance;

import jclient.ClientContext;

public class PositionAggregationFactory {
    /**
     * The service is looked up by name on each call and cast to ModelStore, so a service of
     * another type under that name throws ClassCastException.
     */
    private static ModelStore portfolioPartitionMgr() {
        return (ModelStore) getClient().getServices().getService("PortfolioPartitionMgr");
    }

    private static ClientContext getClient() {
        return ClientContext.instance();
    }

    public static PartitionSource create(final Model2 scope, final ComboPositionAggregation impl, final PartitionContext2 context) {
        if (!AggregationRegistry.hasActiveUnderlying()) {
            if (!scope.isCashOnly()) {
                final boolean isOnline1 = getClient().isOnline();
                // An offline client still takes the direct path when the scope's account needs a
                // cash balance.
                if (isOnline1 || scope.getAccount().needsCashBalance()) {
                    return new PartitionAggregationImpl(scope, impl, context, null, SubscribeCashBalance.SUSBCRIBE);
                }
            }
        }

        // Cash-only scopes, cases with a registered active underlying, and offline accounts that
        // need no cash balance all go to the service.
        return createPortfolio(scope, impl, context);
    }

    private static PartitionSource createPortfolio(final Model2 scope, final ComboPositionAggregation impl, final PartitionContext2 context) {
        final ModelStore portfolioPartitionMgr2 = portfolioPartitionMgr();
        return portfolioPartitionMgr2.create(scope, impl, context);
    }
}

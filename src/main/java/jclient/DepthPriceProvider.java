package jclient;

import feature.market.PriceDepth;

import jclient.record.KeepAlivePreference;

import torlerel.PriceProvider;

/**
 * The session's price source for columns that show a contract's price: where the contract's
 * market view for the keep-alive preference has a last price, that view's prices stand in for
 * the raw market data state.
 */
public class DepthPriceProvider implements PriceProvider {

    @Override
    public boolean hasPriceFor(Contract2 contract, KeepAlivePreference preference) {
        if (Contract2.isEmpty(contract)) {
            return false;
        }
        PriceDepth depth = contract.getPriceDepth().snapshot(TopView.REGULAR,
                preference != null ? preference : KeepAlivePreference.AS_IS);
        if (depth == null) {
            return false;
        }
        double last = depth.getLast();
        return !Double.isNaN(last) && last != Double.MAX_VALUE && last != 0;
    }
}

package nia;

import java.util.function.DoubleConsumer;

import jclient.Contract2;

import torlerel.TorleRelType;

/**
 * Live values of option contracts straight from the market data feed.
 */
public final class LiveFeeds {

    private LiveFeeds() {
    }

    /**
     * The option's implied volatility tick as the feed sends it, read every refreshInterval ms.
     * The subscription starts when subscribed.
     */
    public static LiveSubscription subscribe(Contract2 contract, DoubleConsumer listener, int refreshInterval) {
        return new LiveSubscription("liveIV/" + contract.getConid(), contract, TorleRelType.OPTION_IMPLIED_VOLATILITY,
                listener, refreshInterval);
    }
}

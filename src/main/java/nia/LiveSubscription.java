package nia;

import feature.volatilitylab.base.TorleRelSubscriber;

import java.util.function.DoubleConsumer;

import jclient.Contract2;
import jclient.RecordEvent;

import jutils.StringUtils;

import torlerel.Sentinel;

/**
 * The raw value of one generic tick of a contract, handed to a listener on every valid update
 * while subscribed. The refresh interval is the period, in ms, at which the tick is read.
 */
public class LiveSubscription extends TorleRelSubscriber implements Subscription {
    private final DoubleConsumer listener;
    private final int refreshInterval;

    public LiveSubscription(String name, Contract2 contract, Sentinel tick, DoubleConsumer listener,
            int refreshInterval) {
        super(name, contract, tick);
        this.listener = listener;
        this.refreshInterval = refreshInterval;
    }

    @Override
    protected int getRefreshInterval() {
        return refreshInterval;
    }

    /** Late ticks after destroy are dropped; invalid values are not handed on. */
    @Override
    public void onTick(RecordEvent event) {
        if (isDestroyed()) {
            return;
        }
        double value = getTickSource().valueFor(getMarketData());
        if (StringUtils.isValidDouble(value)) {
            listener.accept(value);
        }
    }
}

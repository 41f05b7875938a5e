package com.ib.nia.service;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.util.Destroyable;
import com.ib.nia.refstore.Channel;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The interest rate curves of the model by currency and channel, and the channel each currency's
 * curve currently comes from. Subscribers of a currency hear every new curve and every channel
 * switch; a new subscriber is told the current channel and curves at once.
 */
public final class InterestRateCurveService {

    private final Map<Currency, Set<InterestRateSubscriberIf>> subscribers = new HashMap<>();
    private final Map<Currency, Map<Channel, InterestRateValue>> curves = new HashMap<>();
    private final Map<Currency, Channel> channels = new HashMap<>();

    /** Follows the curves of the currencies until the returned handle is destroyed. */
    public Destroyable subscribe(Set<Currency> currencies, InterestRateSubscriberIf subscriber) {
        final Set<Currency> followed = new LinkedHashSet<>(currencies);
        final Map<Currency, Map<Channel, InterestRateValue>> known = new HashMap<>();
        final Map<Currency, Channel> current = new HashMap<>();
        synchronized (this) {
            for (Currency c : followed) {
                subscribers.computeIfAbsent(c, k -> new CopyOnWriteArraySet<>()).add(subscriber);
                Map<Channel, InterestRateValue> byChannel = curves.get(c);
                if (byChannel != null)
                    known.put(c, new HashMap<>(byChannel));
                current.put(c, getChannel(c));
            }
        }
        // told outside the lock, so a subscriber may call back into the service
        for (Currency c : followed) {
            subscriber.onInterestChannelChanged(c, current.get(c));
            Map<Channel, InterestRateValue> byChannel = known.get(c);
            if (byChannel != null)
                byChannel.forEach((channel, curve) -> subscriber.onInterestChanged(curve, channel));
        }
        return () -> unsubscribe(followed, subscriber);
    }

    private synchronized void unsubscribe(Set<Currency> currencies, InterestRateSubscriberIf subscriber) {
        for (Currency c : currencies) {
            Set<InterestRateSubscriberIf> set = subscribers.get(c);
            if (set != null) {
                set.remove(subscriber);
                if (set.isEmpty())
                    subscribers.remove(c);
            }
        }
    }

    /** The channel the currency's curve comes from; AUTO until one is chosen. */
    public synchronized Channel getChannel(Currency currency) {
        Channel channel = channels.get(currency);
        return channel == null ? Channel.AUTO : channel;
    }

    /** The latest curve of the currency on the channel; null before one arrived. */
    public synchronized InterestRateValue getCurve(Currency currency, Channel channel) {
        Map<Channel, InterestRateValue> byChannel = curves.get(currency);
        return byChannel == null ? null : byChannel.get(channel);
    }

    /** Keeps a new curve of its currency on the channel and tells the currency's subscribers. */
    public void publish(InterestRateValue curve, Channel channel) {
        final Currency currency = curve.getCurrency();
        final Set<InterestRateSubscriberIf> listeners;
        synchronized (this) {
            curves.computeIfAbsent(currency, k -> new HashMap<>()).put(channel, curve);
            listeners = subscribers.get(currency);
        }
        if (listeners != null)
            listeners.forEach(s -> s.onInterestChanged(curve, channel));
    }

    /** Switches the currency's curve to the channel and tells the currency's subscribers. */
    public void setChannel(Currency currency, Channel channel) {
        final Set<InterestRateSubscriberIf> listeners;
        synchronized (this) {
            if (channel.equals(channels.put(currency, channel)))
                return;
            listeners = subscribers.get(currency);
        }
        if (listeners != null)
            listeners.forEach(s -> s.onInterestChannelChanged(currency, channel));
    }
}

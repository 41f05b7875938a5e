package com.ib.nia.model.organizer;

import com.ib.nia.service.Subscriber;

import java.util.Objects;

/**
 * A volatility surface subscription of the expiry registry: a subscriber and the expiry string it
 * subscribed to. Two subscriptions are equal when both parts are.
 */
final class ExpirySubscription {

    private final Subscriber subscriber;
    private final String expiry;

    ExpirySubscription(Subscriber subscriber, String expiry) {
        this.subscriber = subscriber;
        this.expiry = expiry;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExpirySubscription && Objects.equals(subscriber, ((ExpirySubscription) o).subscriber)
                && Objects.equals(expiry, ((ExpirySubscription) o).expiry);
    }

    @Override
    public int hashCode() {
        return Objects.hash(subscriber, expiry);
    }

    @Override
    public String toString() {
        return subscriber + "@" + expiry;
    }
}

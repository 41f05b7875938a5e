package com.ib.nia.service;

import java.util.function.Consumer;

/**
 * The handle of a subscriber registered with a model service: starts and stops the data the
 * subscriber gets, and cancels the registration for good. The service is told of every change of
 * state through the callback it gave the handle.
 */
public class PriceFeedSubscription {

    private final Object subscriber;
    private final Consumer<PriceFeedSubscription> service;
    private volatile boolean active;
    private volatile boolean cancelled;

    /**
     * @param subscriber the registered subscriber
     * @param service told when the subscription starts, stops or is cancelled
     */
    public PriceFeedSubscription(Object subscriber, Consumer<PriceFeedSubscription> service) {
        this.subscriber = subscriber;
        this.service = service;
    }

    public Object getSubscriber() {
        return subscriber;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** The subscriber gets data again; no effect once cancelled. */
    public synchronized void start() {
        if (cancelled || active) {
            return;
        }
        active = true;
        service.accept(this);
    }

    /** The subscriber gets no data until started again. */
    public synchronized void stop() {
        if (!active) {
            return;
        }
        active = false;
        service.accept(this);
    }

    /** Ends the registration; the subscription cannot be started again. */
    public synchronized void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        active = false;
        service.accept(this);
    }

    /** Same as cancel. */
    public void unsubscribe() {
        cancel();
    }

    @Override
    public String toString() {
        return "PriceFeedSubscription[" + subscriber + (cancelled ? ", cancelled" : active ? ", active" : "") + "]";
    }
}

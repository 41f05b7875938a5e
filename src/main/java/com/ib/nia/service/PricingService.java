package com.ib.nia.service;

import com.ib.nia.control.ControlBus;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.control.message.RequestDataAction;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The pricing service as one subscriber holds it: the subscriber gets the service's notices until
 * the service is closed; a refresh asks for the current state again.
 */
public class PricingService {

    private final ServiceHub hub;
    private final PricingEvents subscriber;
    private final ControlBus bus;
    private final RefStoreListener source;
    private final AtomicLong sequence;

    PricingService(ServiceHub hub, PricingEvents subscriber, ControlBus bus, RefStoreListener source, AtomicLong sequence) {
        this.hub = hub;
        this.subscriber = subscriber;
        this.bus = bus;
        this.source = source;
        this.sequence = sequence;
    }

    public PricingEvents getSubscriber() {
        return subscriber;
    }

    /** Asks the service to send the current reference data and hierarchy again. */
    public void refresh() {
        bus.send(new RequestDataAction(sequence.incrementAndGet(), source, "refresh"));
    }

    /** Stops the notices to the subscriber. */
    public void close() {
        hub.unregister(subscriber);
    }
}

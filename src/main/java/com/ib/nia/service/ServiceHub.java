package com.ib.nia.service;

import com.ib.nia.control.ControlBus;
import com.ib.nia.control.RefStoreListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Where the volatility views reach the analytics service: subscribers register for the pricing
 * and volatility notices and get the service they talk to; the facade and the market requests
 * send over the same control bus.
 */
public class ServiceHub implements RefStoreListener {

    private final ControlBus bus;
    private final AtomicLong sequence = new AtomicLong();
    private final ServiceFacade facade;
    private final MarketRequests marketRequests;
    private final List<PricingEvents> pricingSubscribers = new CopyOnWriteArrayList<>();
    private final List<VolEvents> volSubscribers = new CopyOnWriteArrayList<>();

    public ServiceHub(ControlBus bus) {
        this.bus = bus;
        this.facade = new ServiceFacade(bus, this, sequence, VolCurveChannelService.getInstance());
        this.marketRequests = new MarketRequests(bus, this, sequence);
    }

    /** Registers the subscriber for the pricing notices. */
    public PricingService register(PricingEvents subscriber) {
        pricingSubscribers.add(subscriber);
        return new PricingService(this, subscriber, bus, this, sequence);
    }

    /** Registers the subscriber for the volatility notices. */
    public VolService register(VolEvents subscriber) {
        volSubscribers.add(subscriber);
        return new VolService(subscriber, bus, this, sequence);
    }

    /** Stops the notices to the subscriber. */
    public void unregister(Object subscriber) {
        pricingSubscribers.remove(subscriber);
        volSubscribers.remove(subscriber);
    }

    /** @return the registered pricing subscribers, for the service to notify */
    public List<PricingEvents> getPricingSubscribers() {
        return pricingSubscribers;
    }

    /** @return the registered volatility subscribers, for the service to notify */
    public List<VolEvents> getVolSubscribers() {
        return volSubscribers;
    }

    public ServiceFacade getFacade() {
        return facade;
    }

    public MarketRequests getMarketRequests() {
        return marketRequests;
    }
}

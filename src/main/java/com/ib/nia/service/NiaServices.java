package com.ib.nia.service;

/**
 * The services of the analytics engine the views use.
 */
public final class NiaServices {

    private final VolCurveChannelService channels;
    private final ModelSettings settings = new ModelSettings();

    public NiaServices(VolCurveChannelService channels) {
        this.channels = channels;
    }

    /** Where the volatility curves are computed, per contract. */
    public VolCurveChannelService service() {
        return channels;
    }

    /** The pricing model's switches the user sets. */
    public ModelSettings getSettings() {
        return settings;
    }

    /**
     * Starts the prices of a basket: the subscriber gets the basket's market price on each update
     * of it, until the returned subscription is stopped or cancelled.
     */
    public PriceFeedSubscription subscribe(BasketPriceService subscriber) {
        return ia.AppContext.getInstance().marketData().service().subscribe(new BasketPriceFeed(subscriber));
    }

    private final ContractService contractService = new ContractService();

    /** Where the engine looks contracts up by conid. */
    public ContractService getContractService() {
        return contractService;
    }

    private final PriceDistributionService priceService = new PriceDistributionService();

    /** The price distributions, underlying price requests and model hierarchy of the option model. */
    public PriceDistributionService getPriceService() {
        return priceService;
    }

    /** Registers a follower of the model hierarchy; see PriceDistributionService#subscribe. */
    public PriceFeedSubscription subscribe(ModelHierarchySubscriberIf subscriber) {
        return priceService.subscribe(subscriber);
    }

    private final java.util.Map<String, Source> curveRequests = new java.util.concurrent.ConcurrentHashMap<>();

    /** The engine's clock. */
    public NiaServices getTimeService() { return this; }

    /** The source of the engine's calendar. */
    public NiaServices getSource() { return this; }

    /** Where historical curves are requested. */
    public NiaServices getVolCurveFeed() { return this; }

    public java.util.GregorianCalendar getCurrentTime() { return (java.util.GregorianCalendar) getCalendar(); }

    /** The engine's calendar at the current time. */
    public java.util.Calendar getCalendar() { return channels.getCalendarFactory().createCalendar(); }

    private volatile com.ib.nia.control.Notifier notifier;
    private final java.util.concurrent.atomic.AtomicLong requestSequence = new java.util.concurrent.atomic.AtomicLong();

    /** Sets the notifier the requests to the model service go out through. */
    public void setNotifier(com.ib.nia.control.Notifier notifier) { this.notifier = notifier; }

    /**
     * Files the listener for the historical curve of the key with the id and asks the model
     * service for it; the listener gets the curve once it is delivered.
     */
    public void requestVolCurve(com.ib.jolt.ref.VolCurveKey key, long id, Source listener) {
        curveRequests.put(key + "#" + id, listener);
        com.ib.nia.control.Notifier out = notifier;
        if (out != null) {
            out.publish(new com.ib.nia.control.message.RequestDataAction(requestSequence.incrementAndGet(),
                    new com.ib.nia.control.RefStoreListener() { }, "histcurve#" + key + "#" + id));
        } else {
            com.ib.jolt.util.log.LogWriter.Warn(this, "No notifier for the curve request", key, id);
        }
    }

    /** Hands an arrived historical curve to the listener that requested it. */
    public void deliverVolCurve(VolCurveSnapshot curve) {
        Source listener = curveRequests.remove(curve.getKey() + "#" + curve.getId());
        if (listener != null) listener.onVolCurve(curve);
    }

    /**
     * Starts the request at the model service: its contracts are subscribed, it is marked active
     * and the data of each contract is asked for. The returned subscription adds and removes
     * contracts while the request runs; its shutdown ends it.
     */
    public SubscriptionService request(ConidSubscriptionService request) {
        for (com.ib.jolt.ref.contract.ContractID conid : request.getConids()) {
            request.subscribe(conid);
        }
        request.setActive(true);
        SubscriptionService subscription = new SubscriptionService(this, request);
        for (com.ib.jolt.ref.contract.ContractID conid : request.getConids()) {
            sendContractQuery(request, conid, com.ib.nia.control.message.ResourceQueryMsg.SubscriptionType.ADD);
        }
        return subscription;
    }

    /** Asks the model service to start or stop the data of the contract for the request. */
    void sendContractQuery(ConidSubscriptionService request, com.ib.jolt.ref.contract.ContractID conid,
            com.ib.nia.control.message.ResourceQueryMsg.SubscriptionType type) {
        com.ib.nia.control.Notifier out = notifier;
        if (out == null) {
            com.ib.jolt.util.log.LogWriter.Warn(this, "No notifier for the contract request", conid, type);
            return;
        }
        out.publish(new com.ib.nia.control.message.ResourceQueryMessage<>(requestSequence.incrementAndGet(), request,
                com.ib.nia.refstore.Channel.DEFAULT, conid,
                com.ib.nia.control.message.ResourceQueryMsg.ResourceQueryType.CONTRACT, type));
    }

    /** Ends a request to the model service: its contracts are unsubscribed and it gets no further data. */
    public void cancel(ConidSubscriptionService request) {
        for (com.ib.jolt.ref.contract.ContractID conid : request.getConids()) {
            request.unsubscribe(conid);
        }
        request.setActive(false);
    }
}

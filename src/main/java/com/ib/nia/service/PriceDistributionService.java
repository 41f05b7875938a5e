package com.ib.nia.service;

import com.ib.jolt.ref.price.PriceDistributionIf;
import com.ib.jolt.ref.price.PriceNotifierIf;
import com.ib.jolt.util.log.LogWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The price side of the option model as its views drive it: the price distribution the user drew
 * (the model keeps the one in force), the underlying prices asked for, and the model hierarchy
 * handed to its followers. A new follower first gets the whole hierarchy known, then each change.
 */
public final class PriceDistributionService {

    private volatile PriceDistributionIf pricePdf;
    private final List<PriceNotifierIf> undPriceRequests = new CopyOnWriteArrayList<>();
    private final List<ModelHierarchySubscriberIf> hierarchySubscribers = new CopyOnWriteArrayList<>();
    private volatile String hierarchy;

    /** Puts the distribution in force; it replaces the one defined before. */
    public void definePricePdf(PriceDistributionIf pdf) {
        pricePdf = pdf;
        LogWriter.Debug(this, "price distribution defined", pdf);
    }

    /** The distribution in force; null while none was defined. */
    public PriceDistributionIf getPricePdf() {
        return pricePdf;
    }

    /** Asks for the price of the notifier's contract; asking twice with one notifier keeps one request. */
    public void requestUndPrice(PriceNotifierIf notifier) {
        if (notifier != null && !undPriceRequests.contains(notifier)) {
            undPriceRequests.add(notifier);
        }
    }

    /** Drops the request made with the notifier; an unknown notifier is ignored. */
    public void removeUndPriceSubscription(PriceNotifierIf notifier) {
        undPriceRequests.remove(notifier);
    }

    /** The underlying price requests in force, in the order made. */
    public List<PriceNotifierIf> getUndPriceRequests() {
        return new ArrayList<>(undPriceRequests);
    }

    /**
     * Registers a follower of the model hierarchy; it gets the whole hierarchy known at once, then
     * each change, until the returned subscription is stopped or cancelled.
     */
    public PriceFeedSubscription subscribe(ModelHierarchySubscriberIf subscriber) {
        PriceFeedSubscription subscription = new PriceFeedSubscription(subscriber, this::onSubscriptionChanged);
        subscription.start();
        return subscription;
    }

    private void onSubscriptionChanged(PriceFeedSubscription subscription) {
        ModelHierarchySubscriberIf subscriber = (ModelHierarchySubscriberIf) subscription.getSubscriber();
        if (subscription.isActive()) {
            if (!hierarchySubscribers.contains(subscriber)) {
                hierarchySubscribers.add(subscriber);
            }
            String whole = hierarchy;
            if (whole != null) {
                subscriber.onModelHierarchyChanged(whole);
            }
        } else {
            hierarchySubscribers.remove(subscriber);
        }
    }

    /** The model published its whole hierarchy: it is kept for new followers and handed to each one. */
    public void setModelHierarchy(String modelHierarchyXml) {
        hierarchy = modelHierarchyXml;
        publish(modelHierarchyXml);
    }

    /** The model published a change of its hierarchy: it is handed to each follower. */
    public void onModelHierarchyChanged(String modelsTreeFragment) {
        publish(modelsTreeFragment);
    }

    private void publish(String xml) {
        for (ModelHierarchySubscriberIf s : hierarchySubscribers) {
            s.onModelHierarchyChanged(xml);
        }
    }

    /** Whether anyone follows the model hierarchy. */
    public boolean hasHierarchySubscribers() {
        return !hierarchySubscribers.isEmpty();
    }
}

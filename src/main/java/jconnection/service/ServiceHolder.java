package jconnection.service;

import java.util.concurrent.atomic.AtomicReference;

/**
 * One listener registered with a service: the listener handed to the service closes the
 * registration the first time the service stops, and tells the wrapped listener once.
 */
public final class ServiceHolder
{
    private final AtomicReference<Subscription> subscriptionRef = new AtomicReference<>();
    private final ServiceListener listener;
    private volatile boolean listening = true;

    public ServiceHolder(ServiceListener delegate)
    {
        this.listener = new CloseOnceListener(this, delegate);
    }

    /** The listener to register with the service. */
    public ServiceListener getListener()
    {
        return listener;
    }

    /** Keeps the registration made with the listener, to be closed on the first stop. */
    public void setSubscription(Subscription subscription)
    {
        subscriptionRef.set(subscription);
    }

    static boolean isListening(ServiceHolder holder)
    {
        return holder.listening;
    }

    static void setListening(ServiceHolder holder, boolean listening)
    {
        holder.listening = listening;
    }

    static AtomicReference<Subscription> getSubscriptionRef(ServiceHolder holder)
    {
        return holder.subscriptionRef;
    }
}

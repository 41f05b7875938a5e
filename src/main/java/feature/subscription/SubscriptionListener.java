package feature.subscription;

/**
 * Told when data arrives for a subscription it was added to.
 */
public interface SubscriptionListener {

    void onSubscriptionUpdate(Subscription subscription);
}

package solleza.update;

import jclient.record.Subscribable;

/**
 * Subscribes the periods of an updater once its turn in the updater's queue comes: while the
 * subscription is not suspended they are subscribed and the updater is started.
 */
class SubscribeTask implements Runnable {
    private final RecipientUpdater updater;
    private final SuspendableSubscription subscription;
    private final Subscribable primary;
    private final Subscribable secondary;

    SubscribeTask(RecipientUpdater updater, SuspendableSubscription subscription, Subscribable primary, Subscribable secondary) {
        this.updater = updater;
        this.subscription = subscription;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void run() {
        if (!subscription.isSubscribed()) {
            return;
        }
        primary.subscribe();
        secondary.subscribe();
        updater.start();
    }
}

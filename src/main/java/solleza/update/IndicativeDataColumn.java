package solleza.update;

/**
 * Runs when a suspended subscription stayed desubscribed for its whole timeout: the secondary
 * subscriptions are desubscribed as well.
 */
class IndicativeDataColumn implements Runnable {
    private final SuspendableSubscription subscription;

    IndicativeDataColumn(SuspendableSubscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void run() {
        subscription.onTimeout();
    }
}

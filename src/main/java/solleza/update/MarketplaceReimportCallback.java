package solleza.update;

/**
 * Runs when a five-second bar source started over and sends its bars again: the updater's
 * subscriptions are checked, so every kind is subscribed anew.
 */
class MarketplaceReimportCallback implements Runnable {

    private final FiveSecBarUpdater updater;

    MarketplaceReimportCallback(FiveSecBarUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        FiveSecBarUpdater.requestSubscriptionCheck(updater);
    }
}

package solleza.update;

import jclient.record.Subscribable;

/**
 * The subscription a five-second bar updater offers its chart: subscribing marks the updater
 * subscribed and checks its sources; desubscribing marks it unsubscribed, so bars are dropped.
 */
class ExpiryFilter implements Subscribable {

    private final FiveSecBarUpdater updater;

    ExpiryFilter(FiveSecBarUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void subscribe() {
        FiveSecBarUpdater.setSubscribed(updater, true);
        FiveSecBarUpdater.requestSubscriptionCheck(updater);
    }

    @Override
    public void desubscribe() {
        FiveSecBarUpdater.setSubscribed(updater, false);
    }

    @Override
    public void destroy() {
        desubscribe();
    }
}

package solleza.update;

/**
 * Follows the connection of a five-second bar updater's sources: while away the updater is
 * marked unsubscribed; back again, it is marked subscribed and its subscriptions are checked.
 */
class AwayConnectionListener {

    private final FiveSecBarUpdater updater;
    private boolean away;

    AwayConnectionListener(FiveSecBarUpdater updater) {
        this.updater = updater;
    }

    void onDisconnected() {
        away = true;
        FiveSecBarUpdater.setSubscribed(updater, false);
    }

    void onConnected() {
        if (!away) {
            return;
        }
        away = false;
        FiveSecBarUpdater.setSubscribed(updater, true);
        FiveSecBarUpdater.requestSubscriptionCheck(updater);
    }

    boolean isAway() {
        return away;
    }
}

package jclient;

/**
 * Runs when the connection goes down: the depth record no longer counts as subscribed.
 */
class DisconnectTask implements Runnable {

    private final DeepRecord record;

    DisconnectTask( DeepRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        record.markUnsubscribed();
    }
}

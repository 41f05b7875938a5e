package jclient;

/**
 * Runs when the connection comes up: the depth record checks whether to subscribe again.
 */
class ConnectTask implements Runnable {

    private final DeepRecord record;

    ConnectTask( DeepRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        DeepRecord.runCheck( record);
    }
}

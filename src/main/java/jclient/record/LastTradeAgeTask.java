package jclient.record;

/**
 * The delayed task of a record age updater: flushes the records queued since the last run, so
 * each of them shows the new age of its last trade.
 */
class LastTradeAgeTask implements Runnable {

    final RecordAgeUpdater updater;

    LastTradeAgeTask(RecordAgeUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        RecordAgeUpdater.flush(updater);
    }
}

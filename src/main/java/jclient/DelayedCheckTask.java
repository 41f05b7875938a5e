package jclient;

/**
 * A subscription check of a depth record that was put off; it frees the record's slot for the
 * next delayed check and runs the check.
 */
class DelayedCheckTask implements Runnable {

    private final DeepRecord record;

    DelayedCheckTask( DeepRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        DeepRecord.setScheduledCheck( record, null);
        DeepRecord.runCheck( record);
    }
}

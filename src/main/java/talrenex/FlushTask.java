package talrenex;

/**
 * Delayed write of an account's cash activity records: runs when no record was added for the
 * delay, and writes every record to the store.
 */
final class FlushTask implements Runnable {
    final CashActivityRecords records;

    FlushTask(CashActivityRecords records) {
        this.records = records;
    }

    @Override
    public void run() {
        CashActivityRecords.flush(records);
    }
}

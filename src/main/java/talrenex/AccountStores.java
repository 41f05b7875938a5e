package talrenex;

import java.nio.file.Path;

/**
 * The record stores of one account, all in the account's folder: its cash activity, one file
 * per day.
 */
public class AccountStores {

    /** Name of the cash activity files: cashactivity.yyyyMMdd.dat. */
    static final String CASH_ACTIVITY = "cashactivity";

    private final Path directory;
    private RecordStore cashActivity;

    AccountStores(Path directory) {
        this.directory = directory;
    }

    /** The store of the account's cash activity, made on first use and kept. */
    public synchronized RecordStore cashActivityStore() {
        if (cashActivity == null) {
            cashActivity = new RecordStore(directory, CASH_ACTIVITY);
        }
        return cashActivity;
    }

    public Path getDirectory() {
        return directory;
    }
}

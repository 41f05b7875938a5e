package talrenex;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The session's log of cash activity: every record published to the trades window or read back
 * from its store is written to the log, with a count of each kind.
 */
public class ActivityEventLog {
    private static final Logger LOGGER = LogManager.getLogger(ActivityEventLog.class);

    private long published;
    private long restored;

    /** A row shown live or, with snapshot set, as part of a batch of stored rows. */
    public synchronized void publish(DataRow row, boolean snapshot) {
        if (row == null) {
            return;
        }
        published++;
        CashActivityRecord record = row.getCashActivity();
        // a batch repeats rows already logged when they arrived, so it goes to the debug level
        LOGGER.log(snapshot ? Level.DEBUG : Level.INFO, "Cash activity {} {}: {} {} {} ({})", snapshot ? "snapshot" : "live",
                published, row.getAccountKey(), row.getAmount(), row.getCurrency(), record == null ? row.getSymbol() : record.key());
    }

    /** A record read back from the store of its day. */
    public synchronized void onRestored(CashActivityRecord record) {
        if (record == null) {
            return;
        }
        restored++;
        LOGGER.debug("Cash activity restored {}: {} {} {}", restored, record.key(), record.getAmount(), record.getCurrency());
    }
}

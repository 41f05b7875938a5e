package feature.bot.statemachine.commands;

/**
 * The outcome of a scanner the bot ran: how many rows it found.
 */
public interface ScannerResult {

    /** The number of rows the scan returned; 0 when it found nothing. */
    int getCount();

    /** The number of rows shown; the same as getCount. */
    default int getRowCount() {
        return getCount();
    }
}

package feature.bot.statemachine.commands;

/**
 * The outcome of a scanner the bot ran: how many rows it found.
 */
public interface ScannerResult {

    /** The number of rows the scan returned; 0 when it found nothing. */
    int getCount();

    /** The text of a row's value in the column with the given id; null when the row has none. */
    String getValue(int row, int columnId);

    /** The number of rows shown; the same as getCount. */
    default int getRowCount() {
        return getCount();
    }
}

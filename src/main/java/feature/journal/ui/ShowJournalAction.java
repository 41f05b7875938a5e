package feature.journal.ui;

import pelbetec.WindowTypeAction;

/**
 * Opens the trading journal window.
 */
public class ShowJournalAction {

    /** Window type the journal is registered under. */
    public static final String WINDOW_TYPE = "Trading_Journal";

    /** Opens (or brings up) the journal. */
    public void execute() {
        WindowTypeAction.open(WINDOW_TYPE, null, null, null);
    }
}

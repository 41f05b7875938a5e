package talrenex;

import jclient.Contract2;

/**
 * A view that shows the summaries of combo position rows: refreshes of a row reach it as messages
 * (the key of the row's symbol with the contract it shows), which it shows when flushed.
 */
public interface SummaryView {

    /** Whether the view is built and can take messages. */
    boolean isReady();

    /** Queues the refresh message of a row, with the contract the row shows (null when none). */
    void addMessage(String message, Contract2 contract);

    /** Shows the queued messages. */
    void flush();
}

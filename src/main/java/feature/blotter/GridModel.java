package feature.blotter;

import talrenex.history.HistoryEvent;

/** The order model of a blotter as the history sees it: takes history events and reloads its rows. */
interface GridModel {

    /** Applies a history message to the rows it concerns. */
    void handle(HistoryEvent event);

    /** Builds the rows again from the orders. */
    void refresh();

    /** Whether the model was disposed with its blotter. */
    boolean isDisposed();
}

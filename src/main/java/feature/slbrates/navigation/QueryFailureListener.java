package feature.slbrates.navigation;

import javax.swing.SwingUtilities;

/**
 * Tells the session, on the event thread, that a query of the session failed.
 */
final class QueryFailureListener {
    final int sessionId;
    final SessionCallback callback;
    final SlbRatesQueryExecutor executor;

    QueryFailureListener(int sessionId, SessionCallback callback, SlbRatesQueryExecutor executor) {
        this.sessionId = sessionId;
        this.callback = callback;
        this.executor = executor;
    }

    /** The query failed with the message; the session shows it and drops its results. */
    void onError(final String message) {
        SwingUtilities.invokeLater(() -> callback.onResult(message));
    }
}

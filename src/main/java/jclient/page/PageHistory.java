package jclient.page;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import talrenex.history.ExecutionHistory;
import talrenex.history.HistoryEntry;
import talrenex.history.HistoryRequest;
import talrenex.history.PatternMatch;

/**
 * A page's subscription to the session's order history: the days each listener follows, and the
 * requests that ask the server for the history.
 */
public class PageHistory {

    private static final HistoryEntry[] NO_DAYS = new HistoryEntry[0];

    private final BasePage page;
    private final Map<PatternMatch, HistoryEntry[]> subscriptions = new ConcurrentHashMap<>();

    PageHistory(BasePage page) {
        this.page = page;
    }

    private ExecutionHistory history() {
        ClientContext context = page.getClientContext();
        return context == null ? null : context.getExecutionHistory();
    }

    /** Makes the listener follow the history of the days; a second call replaces its days. */
    public void subscribe(HistoryEntry[] days, PatternMatch listener) {
        if (listener == null) {
            return;
        }
        HistoryEntry[] copy = days == null ? NO_DAYS : days.clone();
        boolean added = subscriptions.put(listener, copy) == null;
        ExecutionHistory history = history();
        if (added && history != null) {
            history.addHistoryListener(listener);
        }
        page.filterListener = listener;
        listener.onDaysChanged(copy);
    }

    /**
     * Asks for the history of the listener: a refresh only when the request says the known orders
     * need not be handed over again, otherwise the server is asked and the known orders replayed.
     */
    public boolean request(PatternMatch listener, HistoryRequest request) {
        ExecutionHistory history = history();
        if (history == null || listener == null || !subscriptions.containsKey(listener)) {
            return false;
        }
        if (request != null && !request.isReplay()) {
            history.refreshHistory(listener);
            return true;
        }
        return history.requestHistory(listener);
    }

    /** Stops the listener following the history. */
    public void unsubscribe(PatternMatch listener) {
        if (listener == null) {
            return;
        }
        subscriptions.remove(listener);
        ExecutionHistory history = history();
        if (history != null) {
            history.removeHistoryListener(listener);
        }
        if (page.filterListener == listener) {
            page.filterListener = null;
        }
    }
}

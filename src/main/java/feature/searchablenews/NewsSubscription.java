package feature.searchablenews;

/**
 * A news request that was sent: the id of its message, which a cancel names, and the session
 * and subscription ids it carries.
 */
public final class NewsSubscription {
    private final String requestId;
    private final String sessionId;
    private final String subId;
    private final SearchableNewsMgr manager;
    private volatile boolean cancelled;

    /** A subscription cancelled through the manager; with none, cancel only marks it. */
    public NewsSubscription(String requestId, String sessionId, String subId, SearchableNewsMgr manager) {
        this.requestId = requestId;
        this.sessionId = sessionId;
        this.subId = subId;
        this.manager = manager;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSubId() {
        return subId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the request; later calls do nothing. */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        if (manager != null) {
            manager.cancel(requestId);
        }
    }

    @Override
    public String toString() {
        return "NewsSubscription[" + requestId + " " + sessionId + "/" + subId + "]";
    }
}

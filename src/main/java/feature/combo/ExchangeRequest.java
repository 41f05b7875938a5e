package feature.combo;

/**
 * A request for trading hours that can be sent, shared by key and sent again after a reset.
 */
public interface ExchangeRequest {
    /** True when the request can be sent. */
    boolean isReady();

    String getName();

    /** How the request finds its hours. */
    IRequestKey.RequestKeyType getRequestKeyType();

    /** Id of the schedule query the request sends. */
    String getQueryId();

    /** Forgets what was received, so the next send asks again. */
    void reset();

    /** Sends the query; the answer goes to the notification. */
    void sendQuery(RequestNotification notification);

    /** Key under which equal requests are shared. */
    default String getKey() {
        return getQueryId();
    }
}

package feature.combo;

/**
 * A request for trading hours that can be sent, shared by key and sent again after a reset.
 * Requests built from parts (a combo asked leg by leg) state the short forms (name, request,
 * requestKeyType); the long forms default to them, and the short forms to the long ones, so a
 * request states one of each pair.
 */
public interface ExchangeRequest {
    /** True when the request can be sent; by default when it is eligible for a combo request. */
    default boolean isReady() {
        return isComboEligible();
    }

    default String getName() {
        return name();
    }

    /** The name of the request; as getName(). */
    default String name() {
        return getName();
    }

    /** What the request is for, for logs; none by default. */
    default String description() {
        return null;
    }

    /** Whether the request stands for a combo, or a contract linked to one; false by default. */
    default boolean isComboEligible() {
        return false;
    }

    /** How the request finds its hours. */
    IRequestKey.RequestKeyType getRequestKeyType();

    /** As getRequestKeyType(). */
    default IRequestKey.RequestKeyType requestKeyType() {
        return getRequestKeyType();
    }

    /** Id of the schedule query the request sends; by default its text, which equal requests share. */
    default String getQueryId() {
        return toString();
    }

    /** Forgets what was received, so the next send asks again; nothing is kept by default. */
    default void reset() {
    }

    /** Sends the query; the answer goes to the notification. */
    default void sendQuery(RequestNotification notification) {
        request(notification);
    }

    /** Sends the query; as sendQuery. */
    default void request(RequestNotification notification) {
        sendQuery(notification);
    }

    /** The request is no longer needed; nothing is held by default. */
    default void onClose() {
    }

    /** Key under which equal requests are shared. */
    default String getKey() {
        return getQueryId();
    }
}

package veldaren.wintab;

/**
 * Receives wintab events. Implementations override one of the two methods; each one passes the
 * event on to the other by default.
 */
public interface WintabEventListener {

    /**
     * Implementations decide relevance themselves, typically through the event's category tests.
     */
    default void onEvent(WintabEvent event) {
        onWintabEvent(event);
    }

    /** The method broadcasters call for each published event. */
    default void onWintabEvent(WintabEvent event) {
        onEvent(event);
    }

}

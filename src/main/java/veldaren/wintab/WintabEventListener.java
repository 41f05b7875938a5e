package veldaren.wintab;

/**
 * Receives wintab events. Implementations override one of the two methods; each one passes the
 * event on to the other by default.
 */
public interface WintabEventListener {

    /** A listener that hands each event to the consumer. */
    static WintabEventListener of(java.util.function.Consumer<WintabEvent> consumer) {
        return new WintabEventListener() {
            @Override
            public void onWintabEvent(WintabEvent event) {
                consumer.accept(event);
            }
        };
    }

    /**
     * Implementations decide relevance themselves, typically through the event's category tests.
     */
    default void onEvent(WintabEvent event) {
        onWintabEvent(event);
    }

    /** Takes an event of any source; wintab events are passed on to onEvent, others are ignored. */
    default void handleEvent(java.util.EventObject event) {
        if (event instanceof WintabEvent) {
            onEvent((WintabEvent) event);
        }
    }

    /** The method broadcasters call for each published event. */
    default void onWintabEvent(WintabEvent event) {
        onEvent(event);
    }

}

package veldaren.wintab;

public interface WintabEventListener {

    /**
     * Implementations decide relevance themselves, typically through the event's category tests.
     */
    void onEvent(WintabEvent event);

}

package feature.company.fundamentals.logic;

/**
 * Told of the events of a fundamentals manager. A listener writes one of the two methods; each
 * passes the event on to the other.
 */
public interface NewsListener {

    default void onEvent(NewsEvent event) {
        onNews(event);
    }

    default void onNews(NewsEvent event) {
        onEvent(event);
    }
}

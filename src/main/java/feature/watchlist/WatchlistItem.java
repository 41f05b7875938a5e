package feature.watchlist;

/** An item of the watchlist database: a key it is found by, and the name it is shown under. */
public interface WatchlistItem {

    Object getKey();

    String getName();

    void setName(String name);

    /** A description shown with the name; null when there is none. */
    String getDescription();
}

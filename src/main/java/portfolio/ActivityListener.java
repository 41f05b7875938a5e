package portfolio;

/**
 * Told when a page's activity changed: its rows were refreshed, so what it shows (and what is
 * shown about it) may have to change.
 */
public interface ActivityListener {

    /** The page's rows changed. */
    void onActivity();
}

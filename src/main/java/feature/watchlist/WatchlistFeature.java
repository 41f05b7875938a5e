package feature.watchlist;

/** The watchlist feature of the application: where its watchlists are managed. */
public final class WatchlistFeature {

    private static final WatchlistFeature INSTANCE = new WatchlistFeature();

    private WatchlistFeature() {
    }

    public static WatchlistFeature getInstance() {
        return INSTANCE;
    }

    /** The session's watchlists. */
    public WatchlistManager getManager() {
        return WatchlistManager.getInstance();
    }
}

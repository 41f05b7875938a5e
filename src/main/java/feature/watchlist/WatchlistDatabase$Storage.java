package feature.watchlist;

/**
 * Which watchlists a lookup covers: the user's active ones, the inactive ones, or both.
 */
public enum WatchlistDatabase$Storage {
    DEFAULT,
    INACTIVE,
    GLOBAL
}

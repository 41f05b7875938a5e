package feature.watchlist.webui;

import feature.storage.StorageRecord;
import feature.watchlist.storage.WatchlistRequest;

import trader.tab.ActivatableContainer;

/**
 * The window the watchlist page works for: it makes new watchlists and scanners and opens stored
 * ones, each in the window's tabs.
 */
public interface WatchlistHost {

    /** Makes a new scanner in a tab of the window. */
    void createScanner(ActivatableContainer tabs);

    /** A new watchlist of the window, to be stored. */
    WatchlistRequest createWatchlistRequest(ActivatableContainer tabs);

    /** Opens the stored watchlist in a tab of the window. */
    void openWatchlist(StorageRecord record, ActivatableContainer tabs);

    /** Opens the stored scanner in a tab of the window. */
    void openScanner(StorageRecord record, ActivatableContainer tabs);
}

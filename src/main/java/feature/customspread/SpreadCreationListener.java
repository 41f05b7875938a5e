package feature.customspread;

import jclient.WatchlistSource;

/**
 * Told when the user has built a custom spread, with the watchlist it was built from.
 */
public interface SpreadCreationListener {

    void onSpreadCreated(WatchlistSource watchlist, CustomSpread spread);
}

package trader.qx;

import java.util.LinkedHashSet;
import java.util.Set;

import feature.watchlist.Watchlist;
import feature.watchlist.WatchlistList;

import jclient.Contract2;

/** Lists the contracts of watchlists as keys. */
public final class WatchlistKeys {

    private WatchlistKeys() {
    }

    /** A key for every contract of every watchlist, in list order; none for no list. */
    public static Set<WatchlistKey> collect(WatchlistList watchlists) {
        Set<WatchlistKey> keys = new LinkedHashSet<>();
        if (watchlists == null) {
            return keys;
        }
        for (Watchlist watchlist : watchlists) {
            for (Contract2 instrument : WatchlistKey.instrumentsOf(watchlist.getContent())) {
                keys.add(new WatchlistKey(watchlist, instrument));
            }
        }
        return keys;
    }
}

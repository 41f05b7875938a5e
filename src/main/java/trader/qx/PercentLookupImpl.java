package trader.qx;

import feature.watchlist.Watchlist;
import feature.watchlist.WatchlistDatabase;
import feature.watchlist.WatchlistDatabase$Storage;
import feature.watchlist.WatchlistList;
import feature.watchlist.WatchlistManager;

import trader.common.tag.Tags;

/** Finds the watchlist contracts go to when no other watchlist takes them. */
public class PercentLookupImpl {

    /**
     * The default watchlist: the user's watchlist of the default id, else the first of the
     * user's own watchlists. A user without one gets a new, saved watchlist.
     */
    public static Watchlist getDefaultWatchlist() {
        WatchlistList watchlists = WatchlistDatabase.getWatchlists(WatchlistDatabase$Storage.DEFAULT);
        if (watchlists != null) {
            Watchlist byId = watchlists.findById(Watchlist.defaultId);
            if (byId != null && byId.getContent() != null) {
                return byId;
            }
            for (Watchlist watchlist : watchlists) {
                if (watchlist.getContent() != null && watchlist.getContent().getType() == QuoteMatrixContent$Type.ORDINAL) {
                    return watchlist;
                }
            }
        }
        QuoteMatrixContent content = new QuoteMatrixContent();
        content.setWatchlistName(Tags.NEW_WATCHLIST.text());
        Watchlist created = new Watchlist(content);
        created.setName(Tags.NEW_WATCHLIST.text());
        WatchlistManager.getInstance().save(created);
        return created;
    }
}

package feature.watchlist;

import jclient.ClientContext;

import jcolumn.Layout;

import trader.qx.QuoteMatrixLayoutMgr;

/**
 * Holds what the watchlist (quote matrix) pages share: the manager of their column layouts.
 */
public class WatchlistContainer {
    private static final WatchlistContainer INSTANCE = new WatchlistContainer();

    private final QuoteMatrixLayoutMgr layoutManager = new QuoteMatrixLayoutMgr();

    public static WatchlistContainer getInstance() {
        return INSTANCE;
    }

    /** The column layouts of the watchlist pages. */
    public QuoteMatrixLayoutMgr getLayoutManager() {
        return layoutManager;
    }

    /**
     * Prepares a new layout for a watchlist page: tied to the session, with a header and without
     * account selector or total rows, and not marked modified.
     */
    public static void configureLayout(Layout layout) {
        if (layout == null) {
            return;
        }
        layout.init(ClientContext.getInstance());
        layout.getCapabilities().setSupportsHeader(true);
        layout.getCapabilities().setSupportsAccountSelector(false);
        layout.getCapabilities().setSupportsTotalRows(false);
        layout.state().setLoaded(true);
        layout.state().setModified(false);
    }
}

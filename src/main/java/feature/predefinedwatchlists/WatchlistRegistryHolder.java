package feature.predefinedwatchlists;

/** Holds the registry of the watchlists the server defines, one for the application. */
public final class WatchlistRegistryHolder {

    private static final PredefinedWatchlistRegistry REGISTRY = new PredefinedWatchlistRegistry();
    private static final WatchlistRegistryHolder INSTANCE = new WatchlistRegistryHolder();

    private WatchlistRegistryHolder() {
    }

    public static PredefinedWatchlistRegistry getRegistry() {
        return REGISTRY;
    }

    public static WatchlistRegistryHolder getInstance() {
        return INSTANCE;
    }

    /** Opens the predefined list into the watchlist panel through the registry. */
    public void apply(trader.qx.TransparentPanelFactory panel, NamedContractList watchlist) {
        if (panel == null || watchlist == null) {
            return;
        }
        PredefinedWatchlist predefined = watchlist instanceof PredefinedWatchlist ? (PredefinedWatchlist) watchlist
                : new PredefinedWatchlist(watchlist.getId(), watchlist.getName(), watchlist.getContracts());
        REGISTRY.open(panel, predefined);
    }
}

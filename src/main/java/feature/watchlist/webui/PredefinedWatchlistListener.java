/*
 * Turns the registry's load callbacks into the completion of one future: loads of other watchlists
 * are ignored, and the matching load both unregisters the listener and completes the future.
 */
package feature.watchlist.webui;

import feature.predefinedwatchlists.PredefinedWatchlist;
import feature.predefinedwatchlists.PredefinedWatchlistRegistry;

import java.util.concurrent.CompletableFuture;

/**
 * Completes the fetch of one predefined watchlist once the registry loaded it, and then stops
 * listening.
 */
class PredefinedWatchlistListener implements PredefinedWatchlistRegistry.Listener {

    private final String watchlistId;
    private final PredefinedWatchlistRegistry registry;
    private final CompletableFuture<PredefinedWatchlist> future;

    PredefinedWatchlistListener(String watchlistId, PredefinedWatchlistRegistry registry, CompletableFuture<PredefinedWatchlist> future) {
        this.watchlistId = watchlistId;
        this.registry = registry;
        this.future = future;
    }

    @Override
    public void onLoaded(PredefinedWatchlist watchlist) {
        if (!watchlistId.equals(watchlist.getId())) {
            return;
        }
        // Removing itself before completing means a later load of the same id no longer reaches
        // this listener.
        registry.listeners().remove(this);
        future.complete(watchlist);
    }
}

package jalrotor.trades;

import feature.filestorage.StorageEvent;

/**
 * Told of the trades of a trade day's feed: the trades kept when it started observing, then each
 * trade kept since.
 */
public interface FeedObserver {

    /**
     * The feed changed: the event, the data (one trade, a {@code talrenex.DataRow}, or a list of
     * them) and whether the data was kept before the observer was added.
     */
    void onUpdate(StorageEvent event, Object data, boolean initial);
}

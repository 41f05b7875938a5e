package feature.watchlist;

import trader.qx.TransparentPanelFactory;
import trader.tab.ActivatableContainer;

/**
 * The session's watchlists: the stored ones (see {@link WatchlistDatabase}) and the pane the
 * open watchlist tabs make up, where a watchlist is brought forward.
 */
public class WatchlistManager extends WatchlistDatabase {

    private static WatchlistManager instance;

    private final Pane activePane = new Pane();

    public static synchronized WatchlistManager getInstance() {
        if (instance == null) {
            instance = new WatchlistManager();
        }
        return instance;
    }

    /** The open watchlist tabs. */
    public Pane getActivePane() {
        return activePane;
    }

    /** The stored watchlist whose content has the id; null when there is none. */
    public Watchlist find(long contentId, WatchlistDatabase$Storage storage) {
        return getByContentId(contentId, storage);
    }

    /** Removes the watchlist; the event source is told apart from other changes. */
    public boolean remove(Watchlist watchlist, Object eventSource) {
        return delete(watchlist, eventSource);
    }

    /** The open watchlist tabs, where a watchlist is brought forward. */
    public static class Pane {

        /** Selects the first open tab showing the watchlist in its window; nothing when none shows it. */
        public void select(Watchlist watchlist) {
            for (TransparentPanelFactory tab : TransparentPanelFactory.getOpenPanels()) {
                if (!tab.shows(watchlist)) {
                    continue;
                }
                ActivatableContainer container = tab.getContainer();
                if (container != null) {
                    container.selectPage(tab);
                }
                return;
            }
        }
    }
}

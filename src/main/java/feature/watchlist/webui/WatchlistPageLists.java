package feature.watchlist.webui;

import feature.predefinedwatchlists.PredefinedWatchlist;
import feature.watchlist.storage.Flags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lists the watchlist page of one window shows: the scope, the stored watchlists and
 * scanners, and the predefined watchlists, as last sent to the page.
 */
public class WatchlistPageLists {

    private final WatchlistHost host;
    private String scope;
    private List<Flags.Entry> stored = Collections.emptyList();
    private List<PredefinedWatchlist> predefined = Collections.emptyList();

    public WatchlistPageLists(WatchlistHost host) {
        this.host = host;
    }

    /** The window the page works for. */
    public WatchlistHost getHost() {
        return host;
    }

    public synchronized void setLists(String scope, List<Flags.Entry> stored, List<PredefinedWatchlist> predefined) {
        this.scope = scope;
        this.stored = stored == null ? Collections.<Flags.Entry>emptyList() : new ArrayList<>(stored);
        this.predefined = predefined == null ? Collections.<PredefinedWatchlist>emptyList() : new ArrayList<>(predefined);
    }

    /** "USER" for the user's lists, "SYSTEM" for the predefined ones. */
    public synchronized String getScope() {
        return scope;
    }

    public synchronized List<Flags.Entry> getStored() {
        return new ArrayList<>(stored);
    }

    public synchronized List<PredefinedWatchlist> getPredefined() {
        return new ArrayList<>(predefined);
    }

    /** Drops the item with the id, stored or predefined. */
    public synchronized void remove(String id) {
        List<Flags.Entry> left = new ArrayList<>(stored);
        left.removeIf(e -> String.valueOf(e.getId()).equals(id));
        stored = left;
        List<PredefinedWatchlist> leftPredefined = new ArrayList<>(predefined);
        leftPredefined.removeIf(w -> w.getId().equals(id));
        predefined = leftPredefined;
    }
}

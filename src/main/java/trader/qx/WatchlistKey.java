package trader.qx;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.watchlist.Watchlist;
import feature.watchlist.WatchlistList;

import jclient.Contract2;
import jclient.TickerEntry;

/**
 * One contract listed in one watchlist. A watchlist is preferred while a tab shows it, and
 * editable when it is one of the user's own, not a predefined one.
 */
public final class WatchlistKey {

    private static final Logger LOG = LogManager.getLogger(WatchlistKey.class);

    private final Watchlist watchlist;
    private final Contract2 instrument;

    public WatchlistKey(Watchlist watchlist, Contract2 instrument) {
        this.watchlist = watchlist;
        this.instrument = instrument;
    }

    public Watchlist getWatchlist() {
        return watchlist;
    }

    public Contract2 getInstrument() {
        return instrument;
    }

    /** Whether an open tab shows the watchlist. */
    public boolean isPreferred() {
        for (TransparentPanelFactory tab : TransparentPanelFactory.getOpenPanels()) {
            if (tab.shows(watchlist)) {
                return true;
            }
        }
        return false;
    }

    /** Whether contracts may be added to the watchlist: it is one of the user's own. */
    public boolean isEditable() {
        QuoteMatrixContent content = watchlist.getContent();
        return content != null && content.getType() == QuoteMatrixContent$Type.ORDINAL;
    }

    /** The contracts a watchlist page lists, sheet by sheet. */
    public static List<Contract2> instrumentsOf(QuoteMatrixContent content) {
        List<Contract2> result = new ArrayList<>();
        if (content == null) {
            return result;
        }
        for (MetaColumnContent sheet : content.getColumns()) {
            if (sheet == null) {
                continue;
            }
            for (TickerEntry entry : sheet.getEntries()) {
                if (entry != null && !Contract2.isEmpty(entry.getInstrument())) {
                    result.add(entry.getInstrument());
                }
            }
        }
        return result;
    }

    /** The watchlist tab the component is shown in; null when it is in none. */
    public static TransparentPanelFactory findContainer(Component component) {
        if (component instanceof TransparentPanelFactory) {
            return (TransparentPanelFactory) component;
        }
        return component == null ? null
                : (TransparentPanelFactory) SwingUtilities.getAncestorOfClass(TransparentPanelFactory.class, component);
    }

    /** The contracts the watchlist tab lists; none without a tab. */
    public static List<Contract2> collectInstruments(TransparentPanelFactory tab) {
        return tab == null ? Collections.<Contract2>emptyList() : instrumentsOf(tab.getContent());
    }

    /** Logs every watchlist with the contracts it lists, for tracing. */
    public static void dump(WatchlistList watchlists) {
        if (watchlists == null) {
            LOG.trace("No watchlists");
            return;
        }
        for (Watchlist watchlist : watchlists) {
            LOG.trace("Watchlist " + watchlist.getName() + " (" + watchlist.getId() + "): " + instrumentsOf(watchlist.getContent()));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatchlistKey)) {
            return false;
        }
        WatchlistKey other = (WatchlistKey) obj;
        return watchlist == other.watchlist && Objects.equals(instrument, other.instrument);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(watchlist) + Objects.hashCode(instrument);
    }

    @Override
    public String toString() {
        return watchlist.getName() + ":" + instrument;
    }
}

package feature.predefinedwatchlists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TickerEntry;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.FixComponent;
import jfix.JournalHeader;
import jfix.ProxyMessage;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

import trader.qx.MetaColumnContent;
import trader.qx.QuoteMatrixContent;
import trader.qx.QuoteMatrixContent$Type;
import trader.qx.TransparentPanelFactory;

/**
 * The watchlists the server defines, loaded on first use. A query (35=U,
 * 6040=predefined_watchlist) goes out under a request id (320) with the watchlist's id (6048);
 * the reply with that id carries the watchlist's name (6049) and its contracts as security
 * definitions, each starting at its symbol (55). Listeners hear of each watchlist once it is
 * loaded.
 */
public class PredefinedWatchlistRegistry {

    /** Hears of a watchlist once it is loaded. */
    public interface Listener {
        void onLoaded(PredefinedWatchlist watchlist);
    }

    private static final String SUBTYPE = "predefined_watchlist";
    private static final int TAG_SUBTYPE = 6040;
    private static final int TAG_REQUEST_ID = 320;
    private static final int TAG_LIST_ID = 6048;
    private static final int TAG_LIST_NAME = 6049;

    private final Map<String, PredefinedWatchlist> watchlists = new ConcurrentHashMap<>();
    private final Map<String, String> pending = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile Connection connection;

    /** Who hears of loaded watchlists; callers add and remove themselves. */
    public List<Listener> listeners() {
        return listeners;
    }

    /**
     * The watchlist with the id; PENDING while it is loaded, which the first ask for it starts.
     * Null when the query could not be sent; the next ask tries again.
     */
    public PredefinedWatchlist get(String id) {
        PredefinedWatchlist known = watchlists.putIfAbsent(id, PredefinedWatchlist.PENDING);
        if (known != null) {
            return known;
        }
        attach();
        String requestId = FixComponent.nextRequestId();
        pending.put(requestId, id);
        if (!ClientContext.getInstance().send(new PredefinedWatchlistQuery(requestId, id))) {
            pending.remove(requestId);
            watchlists.remove(id);
            return null;
        }
        return PredefinedWatchlist.PENDING;
    }

    /**
     * Shows the watchlist in the tab: the tab's page becomes the predefined watchlist, named after
     * it and listing its contracts. The watchlist is kept among the user's predefined ones.
     */
    public void open(TransparentPanelFactory tab, PredefinedWatchlist watchlist) {
        QuoteMatrixContent content = tab.getContent();
        content.setType(QuoteMatrixContent$Type.PREDEFINED_WATCHLISTS);
        content.setPredefinedId(watchlist.getId());
        content.setWatchlistName(watchlist.getName());
        MetaColumnContent sheet = new MetaColumnContent();
        for (Contract2 contract : watchlist.getContracts()) {
            TickerEntry entry = new TickerEntry();
            entry.setInstrument(contract);
            entry.setSymbol(contract.getSymbol());
            entry.setExchange(contract.getExchange());
            sheet.getEntries().add(entry);
        }
        content.getColumns().clear();
        content.getColumns().add(sheet);
        tab.setTitle(watchlist.getName());
        PredefinedWatchlists.getInstance().add(watchlist.getId(), watchlist.getName());
    }

    private void onLoaded(PredefinedWatchlist watchlist) {
        watchlists.put(watchlist.getId(), watchlist);
        for (Listener listener : listeners) {
            listener.onLoaded(watchlist);
        }
    }

    /** Takes the replies on the session's connection; replies without a waiting query are left to others. */
    private synchronized void attach() {
        Connection c = ClientContext.getConnection();
        if (c == null || c == connection) {
            return;
        }
        connection = c;
        c.addMessageHandler(new MessageHandler2() {
            @Override
            public boolean accepts(int type) {
                return type == 0;
            }

            @Override
            public void onMessage(int type, ProxyMessage msg) {
                if (!SUBTYPE.equals(msg.getString(TAG_SUBTYPE))) {
                    return;
                }
                String requestId = msg.getString(TAG_REQUEST_ID);
                String id = requestId == null ? null : pending.remove(requestId);
                if (id != null) {
                    onLoaded(parse(id, msg));
                }
            }
        });
    }

    /** The watchlist a reply carries. */
    static PredefinedWatchlist parse(String id, ProxyMessage msg) {
        String name = msg.getString(TAG_LIST_NAME);
        List<Contract2> contracts = new ArrayList<>();
        for (DerivativeCacheEntry e : SecdefResponse.parse(msg.getBody()).getContracts()) {
            contracts.add(new Contract2(e.getConid(), e.getSymbol(), e.getSecType(), e.getExchange(), e.getCurrency()));
        }
        return new PredefinedWatchlist(id, name == null ? id : name, contracts);
    }

    /** Query for the definition of one predefined watchlist. */
    private static final class PredefinedWatchlistQuery extends JournalHeader {
        private final String requestId;
        private final String listId;

        PredefinedWatchlistQuery(String requestId, String listId) {
            super('U');
            this.requestId = requestId;
            this.listId = listId;
        }

        @Override
        public void appendBody(StringBuffer out) {
            FixComponent.putField(out, TAG_SUBTYPE, SUBTYPE);
            FixComponent.putField(out, TAG_REQUEST_ID, requestId);
            FixComponent.putField(out, TAG_LIST_ID, listId);
        }

        @Override
        public String getRequestId() {
            return requestId;
        }
    }
}

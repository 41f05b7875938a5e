package solleza.cache;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import feature.volatilitylab.hmdsquery.ResultSetDeepBook;

import jclient.ClientContext;

import mivalia.XmlParser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import rallero.BotAction;
import rallero.IndicativeDataColumn;
import rallero.paced.QueryHandler;

import solleza.ComboPanel;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.ResultSet;
import solleza.xml.ResultSetTick;

import twslaunch.jconnection.DisconnectReason;

/**
 * The session's historical data queries with their listeners and the result parts received so
 * far. A query is sent to the server when it is subscribed, and cancelled there when its last
 * listener leaves before it finished; a listener joining a sent query gets its parts so far at once.
 */
public final class QueryCache {

    private static final Logger LOG = LogManager.getLogger(QueryCache.class);

    private static final QueryCache INSTANCE = new QueryCache();

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    private QueryCache() {
    }

    public static QueryCache getInstance() {
        return INSTANCE;
    }

    /**
     * The listener hears the answers to the query. A known query's parts received so far are
     * handed over at once; otherwise the query is sent, again when it is a retry.
     */
    public void subscribe(ComboPanel listener, Query query) {
        boolean[] created = new boolean[1];
        Entry entry = entries.computeIfAbsent(query.getId(), id -> {
            created[0] = true;
            return new Entry(query);
        });
        entry.listeners.add(listener);
        if (!created[0] && !query.isRetry()) {
            for (ResultSet part : entry.parts) {
                listener.onResult(query.getQueryId(), part);
            }
            return;
        }
        entry.query = query;
        entry.finished = false;
        entry.parts.clear();
        ClientContext.getInstance().sendQuery(query, entry);
    }

    /** The listener hears no more of the query; the last one to leave an unfinished query cancels it. */
    public void unsubscribe(ComboPanel listener, Query query) {
        Entry entry = entries.get(query.getId());
        if (entry == null) {
            return;
        }
        entry.listeners.remove(listener);
        if (entry.listeners.isEmpty() && entries.remove(query.getId(), entry) && !entry.finished) {
            ClientContext.getInstance().sendCancel(query.toCancelQuery(), entry);
        }
    }

    /** The names of the clients that have queries here, sorted. */
    public Set<String> getSessionNames() {
        Set<String> names = new java.util.TreeSet<>();
        for (Entry entry : entries.values()) {
            for (ComboPanel listener : entry.listeners) {
                names.add(listener instanceof solleza.AbstractHmdsDataClient ? ((solleza.AbstractHmdsDataClient) listener).getName() : String.valueOf(listener));
            }
        }
        return names;
    }

    /** The queries held here by id, each with the data service it asks. */
    public Map<String, jconnection.service.ServiceName> getQueries() {
        Map<String, jconnection.service.ServiceName> queries = new java.util.TreeMap<>();
        entries.forEach((id, entry) -> queries.put(id, new jconnection.service.ServiceName(entry.query.getDataService().getName())));
        return queries;
    }

    /** An empty result of the kind the query's data type is answered with. */
    static ResultSet createResult(Query query) {
        String dataType = query.getDataType();
        if ("TickData".equals(dataType)) {
            return new ResultSetTick();
        }
        if ("DeepBookData".equals(dataType)) {
            return new ResultSetDeepBook();
        }
        return new ResultSet();
    }

    /** One query: its listeners and the parts received; it hears the query's answers. */
    private final class Entry implements IndicativeDataColumn {
        private final Set<ComboPanel> listeners = new CopyOnWriteArraySet<>();
        private final CopyOnWriteArrayList<ResultSet> parts = new CopyOnWriteArrayList<>();
        private volatile Query query;
        private volatile boolean finished;

        Entry(Query query) {
            this.query = query;
        }

        @Override
        public void handleXmlResponse(String xml, byte[] data) {
            ResultSet result = createResult(query);
            try {
                XmlParser.parse(result, xml);
            } catch (Exception e) {
                LOG.warn("Unreadable answer to query {}", query.getId(), e);
                fail(new QueryError(null, "Unknown XML Response"));
                return;
            }
            if (result.getRequestId() == null) {
                result.setRequestId(query.getId());
            }
            if (result.isError()) {
                fail(new QueryError(result.getCode(), result.getMessage() != null ? result.getMessage() : result.getError()));
                return;
            }
            parts.add(result);
            if (result.isFinished()) {
                finished = true;
            }
            for (ComboPanel listener : listeners) {
                listener.onResult(query.getQueryId(), result);
            }
        }

        @Override
        public void onNoRoute(BotAction action) {
            fail(new QueryError(null, QueryHandler.NO_ROUTE_MESSAGE));
        }

        @Override
        public void onConnectionOpened() {
            LOG.debug("Connection opened for query {}", query.getId());
        }

        /** The answers of an unfinished query sent on the closed connection will not come. */
        @Override
        public void onConnectionClosed() {
            if (!finished) {
                fail(new QueryError(null, "Connection closed"));
            }
        }

        @Override
        public void onDisconnect(DisconnectReason reason) {
            LOG.debug("Query {} disconnected: {}", query.getId(), reason);
        }

        /** The query is dropped and its listeners hear the error. */
        private void fail(QueryError error) {
            entries.remove(query.getId(), this);
            for (ComboPanel listener : listeners) {
                listener.onError(query.getQueryId(), error);
            }
        }
    }
}

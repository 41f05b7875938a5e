package solleza;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import solleza.xml.CancelQuery;
import solleza.xml.Query;

/**
 * The historical data queries of a client still waiting for their answer, by request id, so
 * the client sees when all have returned and can cancel the rest.
 */
public class QueryIdSet {
    private final Map<String, Query> pending = new LinkedHashMap<>();

    /** Adds the queries about to be sent. */
    public synchronized void addAll(Collection<? extends Query> queries) {
        if (queries == null) {
            return;
        }
        for (Query query : queries) {
            pending.put(query.getRequestId(), query);
        }
    }

    /** Drops the query with the request id once it was answered or failed. */
    public synchronized void removeQuery(String requestId) {
        pending.remove(requestId);
    }

    public synchronized boolean isEmpty() {
        return pending.isEmpty();
    }

    /** The requests that cancel the queries still pending. */
    public synchronized List<CancelQuery> getCancelQueries() {
        List<CancelQuery> cancels = new ArrayList<>(pending.size());
        for (Query query : pending.values()) {
            cancels.add(query.toCancelQuery());
        }
        return cancels;
    }
}

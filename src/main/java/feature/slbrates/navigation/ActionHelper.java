package feature.slbrates.navigation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import solleza.ComboPanel;
import solleza.cache.QueryCache;
import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.QueryList;
import solleza.xml.ResultSet;

/**
 * A running rates query session: it sends the bid and ask tick queries of the request through
 * the session's query cache, hands each answer to the session's query handler, and tells it when
 * every query returned. Closing it cancels what is still running.
 */
final class ActionHelper implements ComboPanel {
    private final QueryFailureListener listener;
    private final QueryResultHandler handler;
    private final Map<String, Query> pending = new ConcurrentHashMap<>();
    private volatile boolean closed;

    ActionHelper(QueryFailureListener listener, SessionQueryHandler queryHandler) {
        this.listener = listener;
        this.handler = new QueryResultHandler(queryHandler);
    }

    void start(TicksRequest request) {
        QueryList queries = SlbRatesQueryBuilder.INSTANCE.buildResults(this, request.getChartSettings(),
                request.getGraphSettings(), request.getTimeRange(), null);
        if (queries.isEmpty()) {
            handler.onAllQueryReturned();
            return;
        }
        for (Query query : queries) {
            pending.put(query.getId(), query);
        }
        for (Query query : queries) {
            ClientContext.getInstance().sendRequest(query, this);
        }
    }

    /** Stops listening; the query cache cancels the queries that have not returned. */
    void close() {
        closed = true;
        for (Query query : pending.values()) {
            QueryCache.getInstance().unsubscribe(this, query);
        }
        pending.clear();
    }

    @Override
    public void onResult(QueryId queryId, ResultSet resultSet) {
        if (closed) {
            return;
        }
        handler.onResultSet(resultSet);
        if (resultSet.isEndOfQuery() || resultSet.isLast() || resultSet.isComplete()) {
            finish(queryId);
        }
    }

    @Override
    public void onError(QueryId queryId, QueryError error) {
        if (closed) {
            return;
        }
        listener.onError(error == null ? null : error.getMessage());
        finish(queryId);
    }

    private void finish(QueryId queryId) {
        if (queryId != null && pending.remove(queryId.toString()) != null && pending.isEmpty()) {
            handler.onAllQueryReturned();
        }
    }
}

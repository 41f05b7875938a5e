package com.ib.chart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.ResultSet;

/**
 * The historical data queries of a chart data source that are still running, and what came back
 * for them: the latest result set and the last warning per query. Result listeners hear every
 * answer; update listeners are told when a query finished or failed, so the source can refresh.
 */
public class ChartQueryHandler {

    /** Hears the answers to a source's queries. */
    public interface ResultListener {
        void onResult(Query query, ResultSet results);
    }

    private final String name;
    private final int priority;
    private final Map<String, Query> queries = new ConcurrentHashMap<>();
    private final Map<String, ResultSet> results = new ConcurrentHashMap<>();
    private final Map<String, QueryError> warnings = new ConcurrentHashMap<>();
    private final List<ResultListener> resultListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> updateListeners = new CopyOnWriteArrayList<>();
    private final ResultListener dispatcher = new ResultListener() {
        @Override
        public void onResult(Query query, ResultSet resultSet) {
            for (ResultListener listener : resultListeners) {
                listener.onResult(query, resultSet);
            }
        }
    };

    public ChartQueryHandler(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    /** The name the source's queries are sent under. */
    public String getName() {
        return name;
    }

    /** Priority of the source among the data clients; higher is served first. */
    public int getPriority() {
        return priority;
    }

    /** Registers a query that was sent. */
    public void addQuery(Query query) {
        queries.put(keyOf(query), query);
    }

    /** Drops a query that finished or failed, with what was kept for it. */
    public void removeQuery(Query query) {
        removeQueryById(keyOf(query));
    }

    public void removeQueryById(String requestId) {
        if (requestId == null) {
            return;
        }
        queries.remove(requestId);
        results.remove(requestId);
        warnings.remove(requestId);
    }

    /** The queries still running. */
    public List<Query> getQueries() {
        return new ArrayList<>(queries.values());
    }

    public boolean hasQueries() {
        return !queries.isEmpty();
    }

    /** Keeps the latest result set of the query. */
    public void handleResult(Query query, ResultSet resultSet) {
        if (resultSet != null) {
            results.put(keyOf(query), resultSet);
        }
    }

    /** The latest result set of a running query; null when none came yet. */
    public ResultSet getResult(Query query) {
        return results.get(keyOf(query));
    }

    /** Keeps the warning the server gave for the query; the query goes on. */
    public void onQueryError(Query query, QueryError error) {
        if (error != null) {
            warnings.put(keyOf(query), error);
        }
    }

    /** The last warning of a running query; null for none. */
    public QueryError getWarning(Query query) {
        return warnings.get(keyOf(query));
    }

    /** Tells every result listener. */
    public ResultListener getResultListener() {
        return dispatcher;
    }

    public void addResultListener(ResultListener listener) {
        resultListeners.add(listener);
    }

    public void removeResultListener(ResultListener listener) {
        resultListeners.remove(listener);
    }

    public void addUpdateListener(Runnable listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(Runnable listener) {
        updateListeners.remove(listener);
    }

    /** Tells the update listeners that the source's queries changed. */
    public void update() {
        for (Runnable listener : updateListeners) {
            listener.run();
        }
    }

    private static String keyOf(Query query) {
        return query == null ? "" : String.valueOf(query.getRequestId());
    }
}

package solleza;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;

import solleza.cache.QueryCache;
import solleza.xml.Query;
import solleza.xml.QueryId;

/**
 * The queries of a history client, one per distinct contract and data type: queries are collected
 * with {@link #add} and sent together by {@link #flush}; a query asked again for the same contract
 * and data replaces the earlier one. Sent queries count as running until their history has come
 * ({@link #onDone}); they stay subscribed (a query kept up to date goes on answering) until
 * cancelled.
 */
public class ComboTooltip {

    private final ClientContext connection;
    private final ComboPanel recipient;
    private final Map<String, Query> pending = new LinkedHashMap<>();
    private final Map<String, Query> sent = new LinkedHashMap<>();
    private final List<Query> running = new ArrayList<>();

    /**
     * @param connection the session the queries are sent in
     * @param recipient  the client that hears the answers
     */
    public ComboTooltip(ClientContext connection, ComboPanel recipient) {
        this.connection = connection;
        this.recipient = recipient;
    }

    private static String keyOf(Query query) {
        return query.getContractId() + '/' + query.getDataType() + '/' + query.getBarSizeLabel();
    }

    /** Adds the query to the batch, in place of a pending one for the same contract and data. */
    public synchronized void add(Query query) {
        if (query != null) {
            pending.put(keyOf(query), query);
        }
    }

    /**
     * Sends the pending queries; a running query for the same contract and data is dropped first,
     * so its answers no longer come.
     */
    public void flush() {
        List<Query> toSend;
        List<Query> replaced = new ArrayList<>();
        synchronized (this) {
            toSend = new ArrayList<>(pending.values());
            pending.clear();
            for (Query query : toSend) {
                Query old = sent.put(keyOf(query), query);
                if (old != null) {
                    running.remove(old);
                    replaced.add(old);
                }
                running.add(query);
            }
        }
        for (Query old : replaced) {
            QueryCache.getInstance().unsubscribe(recipient, old);
        }
        for (Query query : toSend) {
            connection.sendRequest(query, recipient);
        }
    }

    /** Drops the pending queries and cancels the running ones; their answers no longer come. */
    public void cancel() {
        List<Query> toCancel;
        synchronized (this) {
            pending.clear();
            toCancel = new ArrayList<>(sent.values());
            sent.clear();
            running.clear();
        }
        for (Query query : toCancel) {
            QueryCache.getInstance().unsubscribe(recipient, query);
        }
    }

    /** The sent query answered under the id, or null when none is. */
    public synchronized Query find(QueryId id) {
        if (id == null) {
            return null;
        }
        for (Query query : sent.values()) {
            if (id.equals(query.getQueryId()) || id.toString().equals(query.getRequestId())) {
                return query;
            }
        }
        return null;
    }

    /** The history of the query has come: it no longer counts as running. */
    public synchronized void onDone(Query query) {
        if (query != null) {
            running.remove(query);
        }
    }

    /** Whether a sent query has not delivered its history yet. */
    public synchronized boolean isRunning() {
        return !running.isEmpty();
    }

    /** Whether the query was sent and has not delivered its history yet. */
    public synchronized boolean isRunning(Query query) {
        return running.contains(query);
    }

    /** Whether queries wait to be sent. */
    public synchronized boolean hasPending() {
        return !pending.isEmpty();
    }

    /** The queries sent and not cancelled. */
    public synchronized List<Query> getSent() {
        return new ArrayList<>(sent.values());
    }
}

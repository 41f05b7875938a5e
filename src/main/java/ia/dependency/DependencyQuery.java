package ia.dependency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;

/**
 * A query source that runs one query per distinct request: callbacks asking for a request whose
 * query is running wait for the same answer. Subclasses start the query and report its answer
 * through reply or fail.
 *
 * @param <K> the requests
 * @param <V> the values answered
 */
public abstract class DependencyQuery<K, V> implements QuerySource<K, V> {

    private final Map<K, List<Callback<K, V>>> pending = new HashMap<>();

    /** Holds the handles of the running queries, keyed by request. */
    protected abstract Destroyables.CollectorView collector();

    /** The name the query logs under. */
    protected abstract String name();

    /** Starts the query of the request; the answer comes through reply or fail. */
    protected abstract Destroyable startQuery(K request);

    @Override
    public Destroyable query(final K request, final Callback<K, V> callback) {
        boolean start;
        synchronized (pending) {
            List<Callback<K, V>> waiting = pending.get(request);
            start = waiting == null;
            if (start) {
                waiting = new ArrayList<>();
                pending.put(request, waiting);
            }
            waiting.add(callback);
        }
        if (start) {
            LogWriter.Debug(this, name(), "start", request);
            collector().put(request, startQuery(request));
        }
        return () -> cancel(request, callback);
    }

    /** Drops the callback; the query stops when no callback waits for it any more. */
    private void cancel(K request, Callback<K, V> callback) {
        boolean stop = false;
        synchronized (pending) {
            List<Callback<K, V>> waiting = pending.get(request);
            if (waiting != null && waiting.remove(callback) && waiting.isEmpty()) {
                pending.remove(request);
                stop = true;
            }
        }
        if (stop) {
            collector().remove(request, true);
        }
    }

    /** The callbacks waiting for the request, which stop waiting. */
    private List<Callback<K, V>> takeWaiting(K request) {
        List<Callback<K, V>> waiting;
        synchronized (pending) {
            waiting = pending.remove(request);
        }
        collector().remove(request, false);
        return waiting == null ? new ArrayList<>() : waiting;
    }

    /** Answers every callback waiting for the request with the value. */
    public void reply(K request, V value) {
        for (Callback<K, V> callback : takeWaiting(request)) {
            callback.onReply(request, value);
        }
    }

    /** Tells every callback waiting for the request that there is no value, and why. */
    public void fail(K request, String reason) {
        LogWriter.Debug(this, name(), "failed", request, reason);
        for (Callback<K, V> callback : takeWaiting(request)) {
            callback.onFailure(request, reason);
        }
    }

    /** Drops every waiting callback; their queries get no answer any more. */
    @Override
    public void destroy() {
        synchronized (pending) {
            pending.clear();
        }
    }
}

package feature.spreadscanner;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import jalrotor.models.Callback;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs spread scans. Each submitted request is scanned on the request's executor, else on the
 * session's, and its result goes to the callback on that thread. After destroy no scan is started
 * and no result delivered.
 */
public class ScanEngine {
    private static final Logger LOG = LogManager.getLogger(ScanEngine.class);

    private final Set<Future<?>> pending = ConcurrentHashMap.newKeySet();
    private volatile boolean destroyed;

    public ScanEngine() {
    }

    /** Scans the request; the result goes to the callback unless the engine was destroyed first. */
    public void submit(ScanRequest request, Callback<jfix.ScanResult> callback) {
        if (destroyed) {
            return;
        }
        ScheduledExecutorService executor = executorFor(request);
        if (executor == null) {
            deliver(request, callback);
            return;
        }
        Future<?>[] holder = new Future<?>[1];
        synchronized (holder) {
            holder[0] = executor.submit(() -> {
                try {
                    deliver(request, callback);
                } finally {
                    synchronized (holder) {
                        pending.remove(holder[0]);
                    }
                }
            });
            if (!holder[0].isDone()) {
                pending.add(holder[0]);
            }
        }
    }

    private void deliver(ScanRequest request, Callback<jfix.ScanResult> callback) {
        if (destroyed) {
            return;
        }
        jfix.ScanResult result = request.scan();
        LOG.debug("Spread scan of {} gave {}", request, result);
        if (!destroyed) {
            callback.execute(result);
        }
    }

    /** The request's executor, else the session's; null when there is neither. */
    static ScheduledExecutorService executorFor(ScanRequest request) {
        if (request.getExecutor() != null) {
            return request.getExecutor();
        }
        ClientContext session = ClientContext.getInstance();
        return session == null || session.getServices() == null ? null : session.getServices().getExecutor();
    }

    /** Cancels the scans not run yet; later submissions are ignored. */
    public void destroy() {
        destroyed = true;
        for (Future<?> future : pending) {
            future.cancel(false);
        }
        pending.clear();
    }
}

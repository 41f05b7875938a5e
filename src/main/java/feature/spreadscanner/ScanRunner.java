package feature.spreadscanner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import jalrotor.models.Callback;

/**
 * Runs one spread scan as soon as it is made and hands the response to the callback: one entry
 * for the strategy when its quote gave a spread, none otherwise. After destroy the response is
 * dropped.
 */
public class ScanRunner {

    private final ScanRequest request;
    private final Callback<ScanResponse> callback;
    private volatile boolean destroyed;
    private volatile Future<?> task;

    public ScanRunner(ScanRequest request, Callback<ScanResponse> callback) {
        this.request = request;
        this.callback = callback;
        ScheduledExecutorService executor = ScanEngine.executorFor(request);
        if (executor == null) {
            run();
        } else {
            task = executor.submit(this::run);
        }
    }

    private void run() {
        if (destroyed) {
            return;
        }
        ScanEntry entry = ScanEntry.of(request.scan(), request.getBounds());
        List<ScanEntry> entries = entry.isEmpty() ? Collections.emptyList() : Collections.singletonList(entry);
        if (!destroyed) {
            callback.execute(new ScanResponse(entries));
        }
    }

    public ScanRequest getRequest() {
        return request;
    }

    /** Cancels the scan if it has not run yet; its response is not delivered. */
    public void destroy() {
        destroyed = true;
        Future<?> pending = task;
        if (pending != null) {
            pending.cancel(false);
        }
    }
}

package trader.quotedetails;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import feature.spreadscanner.ScanRequest;
import feature.spreadscanner.ScanResult;
import feature.spreadscanner.ScanTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs one spread scan of the quote details on the parameters' executor and hands the result to
 * the callback on the event thread, after the code that started the task has finished. Destroying
 * the task cancels a scan that has not run yet and drops its result.
 */
class ScanTaskImpl implements ScanTask<ScanResult> {
    private static final Logger LOG = LogManager.getLogger(ScanTaskImpl.class);

    private final ScanRequest request;
    private final Consumer<ScanResult> callback;
    private volatile boolean destroyed;
    private final Future<?> future;

    ScanTaskImpl(ScanParams params, Consumer<ScanResult> callback) {
        this.request = params.toRequest();
        this.callback = callback;
        ScheduledExecutorService executor = params.getExecutor();
        if (executor != null) {
            future = executor.submit(this::run);
        } else {
            future = null;
            run();
        }
    }

    private void run() {
        if (destroyed) {
            return;
        }
        ScanResult result;
        try {
            result = request.scan();
        } catch (RuntimeException e) {
            LOG.warn("Spread scan failed for {}", request, e);
            return;
        }
        SwingUtilities.invokeLater(() -> deliver(result));
    }

    private void deliver(ScanResult result) {
        if (!destroyed) {
            callback.accept(result);
        }
    }

    @Override
    public ScanRequest getRequest() {
        return request;
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (future != null) {
            future.cancel(false);
        }
    }
}

package scanner.sidecar;

import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;

import rallero.MarketDataRequest;

import scanner.ScanParameterResponse;
import scanner.ScanParametersContext;
import scanner.ScanResponse;
import scanner.ScanSubscriber;
import scanner.ScannerSubscriptions;

/**
 * Waits, registered with the session's scanner, for the scanner parameters and completes a
 * future with them; it leaves the scanner once served. It asks for parameters only, never for a
 * scan.
 */
class ScanParameterLoader implements ScanSubscriber {
    private static int nextId = 1;

    private final ScannerSubscriptions registry;
    private final CompletableFuture<ScanParameterResponse> result = new CompletableFuture<>();
    private final int id;

    private ScanParameterLoader(ScannerSubscriptions registry) {
        this.registry = registry;
        synchronized (ScanParameterLoader.class) {
            this.id = nextId++;
        }
    }

    /**
     * The session's scanner parameters: at once when they are there, else once the scanner has
     * received them after asking the server.
     */
    static CompletableFuture<ScanParameterResponse> load() {
        ScannerSubscriptions registry = ClientContext.getInstance().getListenerRegistry();
        if (registry.hasParameters()) {
            return CompletableFuture.completedFuture(registry.getParameters(ScanParametersContext.All));
        }
        ScanParameterLoader loader = new ScanParameterLoader(registry);
        registry.register(loader);
        registry.queryParameters();
        return loader.result;
    }

    @Override
    public String getKey() {
        return "SidecarScanParameters." + id;
    }

    @Override
    public int getIntId() {
        return id;
    }

    @Override
    public MarketDataRequest getRequest() {
        return null;
    }

    @Override
    public boolean hasPendingRequest() {
        return false;
    }

    /** No scan is asked for, so no scan answer is expected. */
    @Override
    public void onScanResponse(ScanResponse response) {
    }

    @Override
    public void setParameterResponse(ScanParameterResponse response) {
        if (response == null || !response.isValid()) {
            return;
        }
        registry.unregister(this);
        result.complete(response);
    }

    @Override
    public ScanParametersContext getParametersContext() {
        return ScanParametersContext.All;
    }

    /** The parameters were dropped; the loader keeps waiting for the new ones. */
    @Override
    public void onScanParameterResponseReset() {
    }

    /** The session ended: the load fails. */
    @Override
    public void onSessionExit() {
        registry.unregister(this);
        result.completeExceptionally(new IllegalStateException("session ended before the scanner parameters came"));
    }

    @Override
    public void showError(String message) {
        result.completeExceptionally(new IllegalStateException(message));
        registry.unregister(this);
    }
}

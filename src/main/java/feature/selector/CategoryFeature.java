package feature.selector;

import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;

/**
 * The instrument-category feature of a session: whether the extra instrument categories (event
 * contracts) are offered. The answer comes from the session's feature flags and may arrive later
 * than the caller asks.
 */
public class CategoryFeature {

    private final ClientContext session;
    private volatile CompletableFuture<Boolean> loaded;

    public CategoryFeature(ClientContext session) {
        this.session = session;
    }

    /**
     * Completes with true once the category feature is known to be on, false when it is off.
     * The flag is asked for once; later calls get the same future.
     */
    public CompletableFuture<Boolean> loaded() {
        CompletableFuture<Boolean> f = loaded;
        if (f == null) {
            synchronized (this) {
                f = loaded;
                if (f == null) {
                    f = new CompletableFuture<>();
                    final CompletableFuture<Boolean> result = f;
                    session.getServices().getFeatureFlags().isEventContractsEnabled()
                            .whenComplete((on, error) -> result.complete(error == null && Boolean.TRUE.equals(on)));
                    loaded = f;
                }
            }
        }
        return f;
    }

    /** Whether the feature is already known to be on. */
    public boolean isEnabled() {
        CompletableFuture<Boolean> f = loaded();
        return f.isDone() && Boolean.TRUE.equals(f.getNow(Boolean.FALSE));
    }
}

package portfolio.model;

import java.util.concurrent.CompletableFuture;

/**
 * A rebalance of the portfolio to a model that was asked for and not yet finished. It completes
 * once the entries were applied, or when the request was dropped, e.g. on a reconnect.
 */
public class PortfolioModelEntries {

    private final String modelName;
    private final CompletableFuture<Void> done = new CompletableFuture<>();

    public PortfolioModelEntries(String modelName) {
        this.modelName = modelName == null ? "" : modelName;
    }

    public String getModelName() {
        return modelName;
    }

    /** Marks the rebalance as finished; later calls do nothing. */
    public void complete() {
        done.complete(null);
    }

    public boolean isComplete() {
        return done.isDone();
    }

    /** Completes when the rebalance finished. */
    public CompletableFuture<Void> whenComplete() {
        return done;
    }

    @Override
    public String toString() {
        return "PortfolioModelEntries[" + modelName + (isComplete() ? ", done]" : "]");
    }
}

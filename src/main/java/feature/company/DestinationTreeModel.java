package feature.company;

import jclient.PortfolioTableListener;
import jclient.WatchlistSource;

import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

/**
 * Takes the server's answer to a symbol search: a failed answer is reported as an error for the
 * symbol, otherwise the contracts found are kept in the cache (when there are any) and passed on
 * to the lookup's callback.
 */
class DestinationTreeModel implements PortfolioTableListener {
    private final ContractCache cache;
    private final String symbol;
    private final LookupCallback callback;
    private final WatchlistSource source;

    DestinationTreeModel(ContractCache cache, String symbol, LookupCallback callback, WatchlistSource source) {
        this.cache = cache;
        this.symbol = symbol;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public void process(SecdefResponse response) {
        if (response == null || response.isFailed()) {
            callback.onError(symbol, response == null || response.getText() == null ? "No contracts received" : response.getText());
            return;
        }
        OrderBatch result = response.getEntries() == null ? new OrderBatch() : response.getEntries();
        if (!result.isEmpty()) {
            ContractCache.getResultMap(cache).put(symbol, result);
        }
        callback.onResult(source, result, null);
    }
}

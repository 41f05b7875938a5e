/*
 * onData stores a non-empty route under the requested exchange, then passes it as a one-element
 * array to DepthCallback.applyRoutes, which completes the future on the event thread. An empty
 * route goes to onError instead, which logs and fails the future.
 */
package trader.booktrader;

import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

import trader.common.data.DataCallback;

/**
 * Gets a stock's contract on one exchange and applies it as DepthCallback does; a failed
 * request completes the future with the error.
 */
class ExchangeCallback implements DataCallback {
    final DeepExchangeSelectorModel model;
    final Contract2 contract;
    final String exchange;
    final CompletableFuture<Void> result;

    ExchangeCallback(DeepExchangeSelectorModel model, Contract2 contract, String exchange, CompletableFuture<Void> result) {
        this.model = model;
        this.contract = contract;
        this.exchange = exchange;
        this.result = result;
    }

    @Override
    public void onData(Contract2 route) {
        if (Contract2.isEmpty(route)) {
            onError("no contract for " + exchange);
            return;
        }
        // The route is keyed here by the exchange asked for; applyRoutes stores it again under the
        // exchange the route itself names.
        if (!Contract2.isEmpty(contract)) {
            contract.getRoutes().putRoute(exchange, route);
        }
        DepthCallback.applyRoutes(model, contract, new Contract2[] { route }, result);
    }

    @Override
    public void onError(String message) {
        DeepExchangeSelectorModel.getLogger().warn("Depth route request failed for " + exchange + ": " + message);
        // Callers waiting on the future see the message wrapped in an IllegalStateException.
        result.completeExceptionally(new IllegalStateException(message));
    }
}

package trader.booktrader;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import trader.common.ItemList;

/**
 * Gets the route contracts asked for a book's depth selectors: each is kept as the contract's
 * route and attached to its selector, the model is told, and the request's future completes.
 */
class DepthCallback implements Consumer<Contract2[]> {
    final DeepExchangeSelectorModel model;
    final Contract2 contract;
    final CompletableFuture<Void> result;

    DepthCallback(DeepExchangeSelectorModel model, Contract2 contract, CompletableFuture<Void> result) {
        this.model = model;
        this.contract = contract;
        this.result = result;
    }

    @Override
    public void accept(Contract2[] routes) {
        applyRoutes(model, contract, routes == null ? new Contract2[0] : routes, result);
    }

    /**
     * On the event thread: keeps each route under its exchange, attaches it to the selector of
     * that route, tells the model, then completes the future.
     */
    static void applyRoutes(DeepExchangeSelectorModel model, Contract2 contract, Contract2[] routes, CompletableFuture<Void> result) {
        Runnable apply = () -> {
            try {
                for (Contract2 route : routes) {
                    if (Contract2.isEmpty(route)) {
                        continue;
                    }
                    if (!Contract2.isEmpty(contract)) {
                        contract.getRoutes().putRoute(route.getExchange(), route);
                    }
                    ItemList selector = Contract2.isEmpty(contract) ? null : model.getSelector(contract.getRoute(route.getExchange()));
                    if (selector != null) {
                        selector.attach(route);
                    }
                }
                DeepExchangeSelectorModel.notifySelectorsOf(model, routes);
            } finally {
                result.complete(null);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            apply.run();
        } else {
            SwingUtilities.invokeLater(apply);
        }
    }
}

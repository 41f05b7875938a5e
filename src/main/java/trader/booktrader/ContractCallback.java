package trader.booktrader;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import jclient.Contract2;

/** Gets the routes of a stock bag on its exchanges and applies them as DepthCallback does. */
class ContractCallback implements Consumer<Contract2[]> {
    final DeepExchangeSelectorModel model;
    final Contract2 contract;
    final CompletableFuture<Void> result;

    ContractCallback(DeepExchangeSelectorModel model, Contract2 contract, CompletableFuture<Void> result) {
        this.model = model;
        this.contract = contract;
        this.result = result;
    }

    @Override
    public void accept(Contract2[] routes) {
        DepthCallback.applyRoutes(model, contract, routes == null ? new Contract2[0] : routes, result);
    }
}

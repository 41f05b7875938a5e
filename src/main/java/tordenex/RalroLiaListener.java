/*
 * Callback for the trading-hours request started by BasketDateTimeValidator. It completes the
 * validator's future with the evaluation result, or completes it exceptionally when the request
 * fails, and that is how onQueryDone learns the outcome.
 */
package tordenex;

import java.util.concurrent.CompletableFuture;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;
import jclient.Order;

class RalroLiaListener implements RequestCallback {

    final CompletableFuture future;
    final Order order;
    final BasketHandler entry;
    final BasketDateTimeValidator owner;

    RalroLiaListener(BasketDateTimeValidator basketDateTimeValidator, CompletableFuture<Boolean> completableFuture, Order order2, BasketHandler basketHandler) {
        this.owner = basketDateTimeValidator;
        this.future = completableFuture;
        this.order = order2;
        this.entry = basketHandler;
    }

    @Override // feature.combo.RequestCallback
    public void onResult(TradingHours ralroLia) {
        int flag = BasketPathSwitches.stateFlag();
        if (flag == 0) {
            // Null hours skip the check, and the order counts as valid.
            if (ralroLia.getHours() == null) {
                this.future.complete(true);
                return;
            }
            this.future.complete(BasketDateTimeValidator.evaluateOf(this.owner, ralroLia, this.order, this.entry));
        }
        if (flag == 0) {
            return;
        }
        this.future.complete(true);
    }

    @Override // feature.combo.RequestCallback
    public void onFailure() {
        // The message carries the order's description. onQueryDone logs it and does not report the
        // row as invalid.
        this.future.completeExceptionally(new Exception(String.format("Liquid hours query failed for %s", this.order.getDescription(false))));
    }
}

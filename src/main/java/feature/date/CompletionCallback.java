/*
 * Links a trading-hours request to a CompletableFuture: a result's date is applied to the field,
 * then the future completes with null.
 */
package feature.date;

import java.util.concurrent.CompletableFuture;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;

class CompletionCallback implements RequestCallback {
    final CompletableFuture future;
    final DateField2 panel;

    CompletionCallback(DateField2 panel, CompletableFuture future) {
        this.panel = panel;
        this.future = future;
    }

    @Override 
    public void onResult(TradingHours tradingHours) {
        this.panel.applyResult(tradingHours.getDate());
        this.future.complete(null);
    }

    @Override 
    public void onCancel() {
    }
}

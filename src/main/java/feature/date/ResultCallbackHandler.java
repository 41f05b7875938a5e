/*
 * Handles a trading-hours reply for a date field. A result sets the field's base date only while
 * the field isn't pending, then the field resolves. Cancellation skips resolving and passes the
 * consumer to notifyComplete.
 */
package feature.date;

import java.util.function.Consumer;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;

class ResultCallbackHandler implements RequestCallback {
    final TradingHours result;
    final Consumer consumer;
    final DateField2 panel;

    ResultCallbackHandler(DateField2 panel, TradingHours result, Consumer consumer) {
        this.panel = panel;
        this.result = result;
        this.consumer = consumer;
    }

    @Override 
    public void onResult(TradingHours tradingHours) {
        if (!this.panel.isPending()) {
            this.panel.setBaseDate(tradingHours.getDate());
        }

        // Resolves with the TradingHours given at construction, not the reply just received.
        this.panel.onResolved(this.result, this.consumer);
    }

    @Override 
    public void onCancel() {
        this.panel.notifyComplete(this.consumer);
    }
}

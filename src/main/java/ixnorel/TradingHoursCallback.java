package ixnorel;

import java.util.function.Consumer;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Told when the trading hours asked for an order's contract arrive: keeps them with the session's
 * trading hours, then hands them to the waiting task.
 */
class TradingHoursCallback implements RequestCallback {
    private final Consumer<TradingHours> task;
    private final Contract2 contract;

    TradingHoursCallback(Consumer<TradingHours> task, Contract2 contract) {
        this.task = task;
        this.contract = contract;
    }

    @Override
    public void onResult(TradingHours hours) {
        if (hours == null) {
            OrderDateHelper.getLogger().warn("No trading hours for {}", contract);
        } else if (contract != null) {
            ClientContext.instance().marketData().tradingHours().put(contract.getConid(), hours);
        }
        task.accept(hours);
    }

    /** Without hours the task still runs: it waited only for the request to end. */
    @Override
    public void onUnavailable() {
        task.accept(null);
    }

    @Override
    public void onFailure() {
        task.accept(null);
    }
}

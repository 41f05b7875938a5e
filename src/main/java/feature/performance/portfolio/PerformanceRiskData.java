package feature.performance.portfolio;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

import app.portfolio.RiskStore;

import jalrotor.def.AccountSpec;

import jclient.TradingTab;

import jutils.PricingMatrix;

import talrenex.RiskProvider;

/**
 * The risk data of one underlyer of the performance view: each update of its pricing, with the prices
 * it was computed at, is applied on the manager's executor and kept in the provider's risk store.
 */
class PerformanceRiskData extends RiskProvider {

    private final PerformanceRiskProvider provider;

    PerformanceRiskData(PerformanceRiskProvider provider, TradingTab tab, Executor executor, int conid,
                        AccountSpec account, Consumer<RiskProvider> listener) {
        super(provider, tab, executor, conid, account, listener);
        this.provider = provider;
    }

    /**
     * Takes the new pricing of the underlyer; zero prices stand for ones not known. The done task,
     * when given, runs after the pricing was stored.
     */
    void update(PricingMatrix pricingMatrix, double underPrice, double volatility, double indexPrice, Runnable done) {
        execute(() -> {
            RiskStore store = PerformanceRiskProvider.riskStore(provider);
            if (store != null) {
                store.put(getConid(), pricingMatrix, underPrice, volatility, indexPrice);
            }
            fireChanged();
            if (done != null) {
                done.run();
            }
        });
    }
}

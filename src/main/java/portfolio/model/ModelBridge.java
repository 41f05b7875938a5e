/*
 * Adapts one InvestmentPlan to the Scheduler and ModelType interfaces. Callbacks bound here and
 * tasks run here are queued with model.submit, readiness and model count come from the plan, and
 * reported errors or missing prices abort it.
 */
package portfolio.model;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jalrotor.models.Callback;

import jclient.PriceType;

import ji18n.Language;

/**
 * Implementation of the callback bridge.
 */
class ModelBridge implements Scheduler, ModelType {

    final InvestmentPlan model;

    ModelBridge(InvestmentPlan model) {
        this.model = model;
    }

    @Override
    public <T> jalrotor.models.Callback<T> bindCallback(final jalrotor.models.Callback<T> callback) {
        return new jalrotor.models.Callback<T>() {
            @Override
            public void execute(T instance) {
                executeCallback(callback, instance);
            }
        };
    }

    @Override
    public void runOnModel(Runnable task) {
        model.submit(task);
    }

    @Override
    public boolean isModelReady() {
        return model.isActive();
    }

    @Override
    public boolean reportMissingPrice(Map<Integer, jclient.Contract2> map, Map<Integer, Double> foundPrices, PriceType priceType) {
        // Missing ids are the requested keys minus the priced ones; for example, requested {1, 2,
        // 3} and found {1, 3} give {2}. Working on a copy leaves the caller's map unchanged.
        Set<Integer> missing = new HashSet<>(map.keySet());
        missing.removeAll(foundPrices.keySet());
        InvestmentPlan.getLogger().error("Unable to reslove price {} for {}", priceType, missing);
        model.abort(new jalrotor.models.ModelOperationException(
                String.format("Unable to reslove price %s for %s", priceType, missing)),
                Language.get("Target_investment_missing_market_data"),
                false);
        // Returns false after aborting the plan, whereas a missing ticker below is only logged and
        // returns true.
        return false;

    }

    @Override
    public boolean reportMissingTicker(Integer id, String symbol) {
        InvestmentPlan.getLogger().info("Cound not reslove ticker {} {}", id, symbol);
        return true;
    }

    @Override
    public void reportError(Throwable error) {
        model.abort(error);
    }

    @Override
    public int getModelCount() {
        return model.getModelCount();
    }

    private void executeCallback(final Callback callback, final Object instance) {
        model.submit(new Runnable() {
            public void run() {
                runCallback(callback, instance);
            }
        });
    }

    private static void runCallback(Callback callback, Object instance) {
        //noinspection unchecked
        callback.execute(instance);
    }
}

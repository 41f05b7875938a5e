/*
 * Applies rebalance entries that arrive for one pending model. It acts only if that model is still
 * the controller's pending one, then applies the entries, refreshes, completes the model and logs
 * the outcome.
 */
package trader.rebalance.portfolio;

import jalrotor.models.Callback;

import portfolio.model.PortfolioModelEntries;
import portfolio.model.RebalanceEntries;

class ModelRebalanceCallback implements Callback<RebalanceEntries>
{
    ModelRebalanceCallback(ConfigGuard controller, PortfolioModelEntries model, String modelName)
    {
        this.controller = controller;
        this.model = model;
        this.modelName = modelName;
    }

    @Override
    public void execute(RebalanceEntries arg0)
    {
    	// The atomic compare-and-clear drops stale results: if a broker reconnect cleared the
    	// pending model, or another model replaced it, nothing is applied.
    	if (! controller.pendingModel.compareAndSet(model, null))
    	{
    		return;
    	}
        // Entries are applied and the model completed even when the argument is null. Null is only
        // reported in the log afterwards.
        ConfigGuard.applyEntries(controller, arg0);
        ConfigGuard.refreshAfterRebalance(controller);
        model.complete();
        if (arg0 != null)
        {
            ConfigGuard.logger.debug(arg0.getSummary());
        }
        else
        {
            ConfigGuard.logger.error(
                "NULL IdealModelRebalanceEntries received for model " + modelName);
        }
    }
    
    private final trader.rebalance.portfolio.ConfigGuard controller;
    private final PortfolioModelEntries model;
    private final String modelName;
}

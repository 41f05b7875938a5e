package portfolio.model;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import jalrotor.models.Callback;

import jclient.ClientContext;

import jfa.models.Model;
import jfa.models.ResolveResult;

/**
 * Works out the currency of the model named by the currency field and completes the shared future
 * with it, or with null when it cannot be found. Each branch ends in deliver, which logs the
 * outcome before completing the future.
 */
class ModelCurrencyCallback implements Callback<ModelSnapshot> {
	
	final String currency;
	final ClientContext client;
	final CompletableFuture<String> future;
	final InvestmentPlan updates;
	
	ModelCurrencyCallback(InvestmentPlan updater, String currency, ClientContext client, CompletableFuture<String> future) {
		this.updates = updater;
		this.currency = currency;
		this.client = client;
		this.future = future;
	}
	
	@Override public void execute(ModelSnapshot modelSnapshot) {
		ModelRegistry registry = InvestmentModel.getAppContext().getBalanceService().getModelRegistry();
		
		Model model;
		if (modelSnapshot != null && modelSnapshot.isReady()) {
			// a populated model answers from the snapshot's currencies
			if (registry.getIdealState(currency) == IdealModelsManager$IdealState.POPULATED) {
				Set<String> currencies = modelSnapshot.getCurrencies();
				if (currencies.size() == 1) {
					deliver(currencies.stream().findFirst().get());
					return;
				}
				else {
					deliver(null);
					return;
				}
			}
			
			// Ready snapshots without a populated state fall through to the advisor data, like
			// unready ones.
			model = client.getAdvisorData().getModel(currency);
		}
		else {
			model = client.getAdvisorData().getModel(currency);
		}

		if (model == null) {
			deliver(null);
		}
		else {
			// A failed resolution also completes the future with null, so waiters are not left
			// pending.
			model.resolveAsync().thenAccept(this::onModelUpdate).exceptionally(e -> { deliver(null); return null; });
		}
			
	}
			
	private void deliver(String resolved) {
		updates.log("Received for model " +currency + " currency " + resolved);
		future.complete(resolved);
	}
	
	private void onModelUpdate(ResolveResult result) {
		deliver(result.getCurrency());
	}

}

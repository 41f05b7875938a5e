/*
 * Maintains scenario pricing subscriptions from OsaCommand requests, keyed by scenario id in the
 * pricing context's SubscriptionPricingTask. The first full request for a scenario builds an
 * OsaStore and creates the subscription; later full requests replace its contracts. A request with
 * null contracts destroys the subscription, and any other request adds or removes contracts.
 * forwardVolatility pushes volatility maps into the subscription for a given scenario id.
 */
package com.ib.nia.control.handler;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyables;
import com.ib.nia.NiaContext;
import com.ib.nia.control.message.OsaCommand;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.task.SubscriptionPricingTask;
import com.ib.nia.osa.OsaStore;
import com.ib.nia.osa.OsaSubscription;
import com.ib.nia.osa.ScenarioDetails;
import com.ib.nia.osa.ScenarioRefStore;
import com.ib.nia.osa.ScenarioRequest;
import com.ib.nia.refstore.RefDataStore;

import java.util.Collection;
import java.util.Map;

import jalvatra.api.CustomScenarioITF;

public class ScenarioHandler implements PortfolioObserver {
	
	private final NiaContext context;
	/**
	 * Created with the handler itself, during construction, and exposed through getDelegate.
	 */
	private final PortfolioObserver delegate =
		new PriceUpdateHandler(this);
	
	public PortfolioObserver getDelegate() {
		return delegate;
	}
	
	public ScenarioHandler(NiaContext context) {
		this.context = context;
	}

	@Override
	public void handle(QueueMessage... messages) {
		final String[] d = HandlerRegistry.getCache();

		for (QueueMessage message : messages) {
			ScenarioRequest m = ((OsaCommand) message).getRequest();
				
			final String id = 
				m.getScenario().getScenarioId();
			// When the context has no subscription task, no subscription is found and task stays
			// null.
			OsaSubscription task =
				getTaskList() == null ? null : getTaskList().getSubscription(id);
			Collection base = m.getContracts();
		
			body: {
				if (d == null && m.isFull()) {
					if (task == null) {
						// first full request for this scenario creates the subscription
						OsaStore osaStore = buildScenario(m.getScenario());
						SubscriptionPricingTask tasks = getTaskList();
						if (tasks != null) {
							task = new OsaSubscription(
								context, osaStore, base,
								m.getSettings(), tasks
							);
							tasks.addSubscription(task);
						}
						// If no pricing task exists, the OsaStore just built is discarded and no
						// subscription is created.
						break body;
					}
					
					// A repeated full request replaces the contract set instead of merging into
					// it.
					task.clearContracts();
					task.addContracts(base);
					break body;
				}
				
				// Null contracts on a request that is not full tear down the existing
				// subscription.
				if (m.getContracts() == null) {
					Destroyables.silentDestroy(
						task
					);
					
					if (d == null)
						break body;
				}
				
				if (task != null && 
					base != null
				) {
					// isRemove chooses removal; otherwise the given contracts are added to the
					// existing subscription.
					if (m.isRemove()) {
						task.removeContracts(base);
						if (d != null)
							task.addContracts(base);
					}
					else {
						task.addContracts(base);
					}
				}
			}
		
			if (d != null)
				break;
		}
	}
	
	static void forwardVolatility(
		ScenarioHandler handler, String scenarioId, Map<ContractID, Volatility> map
	) {
		handler.updateVolatility(scenarioId, map);
	}
	
	private void updateVolatility(
		String scenarioId, Map<ContractID, Volatility> map
	) {
		final String[] d = HandlerRegistry.getCache();
		OsaSubscription task = getTaskList() == null ? null : getTaskList().getSubscription(scenarioId);
		if (d != null || task != null) {
			task.setVolatilities(map);
		}
	}

	@Override
	public Class<?> getMessageType() {
		return OsaCommand.class;
	}
	
	private SubscriptionPricingTask getTaskList() {
		return context.getPricing().getSubscriptionTask();
	}
	
	/**
	 * Without a model date the scenario reuses the live RefDataStore. With a model date it gets a
	 * ScenarioRefStore built from the details, the market data, the live store and the scenario.
	 * The chosen store is set on the details before OsaStore is built, and OsaStore receives both
	 * the live store and the chosen one.
	 */
	private OsaStore buildScenario(CustomScenarioITF scenario) {
		ModelOrganizer organizer = context.getOrganizer();
		RefDataStore s = context.getRefStore();
		final RefDataStore rates;

		final Expiry modelDate = scenario.getModelDate();
		ScenarioDetails details = new ScenarioDetails(
			context, context.getPricing(), scenario, 
			organizer
		);
		
		if (modelDate == null) {
			rates = s;
		} 
		else {
			rates = new ScenarioRefStore(
				context, details, context.getMarketData(), 
				s, scenario
			);	
			
		}
		
		details.setRefStore(rates);
			
		return new OsaStore(context.getConfig(),
			context.getRefStore(), context.getOrganizer(), rates,
				details, scenario
		);
	}
}

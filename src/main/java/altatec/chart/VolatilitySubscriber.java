/*
 * Listens to the application's volatility service for one contract and passes each valid
 * volatility for that contract to a consumer. subscribe and desubscribe register and unregister
 * with the service fetched at construction. destroy unregisters and drops the service reference.
 */
package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;

import java.util.function.Consumer;

import ia.AppContext;
import ia.Refreshable;

import jclient.record.Subscribable;

import var.VolatilityListener;
import var.VolatilityService;

public class VolatilitySubscriber extends VolatilityListener implements Subscribable, Destroyable, Refreshable {

	private final ContractID contractId;
	private final Consumer<Volatility> listener;

	/**
	 * Set at construction and cleared by destroy. subscribe and desubscribe use it without a null
	 * check, so call them only before destroy.
	 */
	private VolatilityService subscriptionManager;

	public VolatilitySubscriber(ContractID contId, Consumer<Volatility> listener) {
		this.contractId = contId;
		this.listener = listener;

		subscriptionManager = AppContext.getInstance().getVolatilityService();
	}

	@Override
	public void destroy() {
		// The null check makes a repeated destroy a no-op.
		if ( this.subscriptionManager != null) {
			this.subscriptionManager.unsubscribe( this);
			this.subscriptionManager = null;
		}
	}

	@Override
	public void subscribe() {
		subscriptionManager.subscribe( contractId, this);
	}

	@Override
	public void desubscribe() {
		subscriptionManager.unsubscribe( this);
	}

	@Override
	public void onVolatility(ContractID contractId, Volatility volatility) {
		// Updates for other contracts and invalid volatilities are dropped, so the consumer only
		// ever receives valid values for contractId.
		if ( this.contractId.equals( contractId) && Volatility.isValid( volatility)) {
			listener.accept( volatility);
		}
	}
}

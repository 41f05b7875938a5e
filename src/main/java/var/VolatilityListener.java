package var;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ia.Refreshable;

/**
 * Receives the volatilities of the contracts it subscribed to at a {@link VolatilityService}. It
 * keeps the last value of each contract, so {@link #refresh()} can hand them out again.
 */
public abstract class VolatilityListener implements Refreshable {

	private final Map<ContractID, Volatility> lastValues = new ConcurrentHashMap<>();

	/** A new volatility of the contract arrived. */
	public abstract void onVolatility(ContractID contractId, Volatility volatility);

	/** Stores the value and passes it on; called by the service. */
	final void deliver(ContractID contractId, Volatility volatility) {
		lastValues.put(contractId, volatility);
		onVolatility(contractId, volatility);
	}

	/** Forgets the value of a contract the listener left. */
	final void forget(ContractID contractId) {
		lastValues.remove(contractId);
	}

	/** The last volatility received for the contract; {@link Volatility#NAN} when none arrived. */
	public Volatility getLastVolatility(ContractID contractId) {
		Volatility v = lastValues.get(contractId);
		return v != null ? v : Volatility.NAN;
	}

	/** Hands the last value of every contract out again. */
	@Override
	public void refresh() {
		for (Map.Entry<ContractID, Volatility> e : lastValues.entrySet()) {
			onVolatility(e.getKey(), e.getValue());
		}
	}
}

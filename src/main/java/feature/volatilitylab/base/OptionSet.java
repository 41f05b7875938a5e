package feature.volatilitylab.base;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import jsecdef.OrderBatch;

/**
 * The option chain loaded for one contract and expiry, on one exchange or, with a null exchange,
 * on SMART.
 */
public class OptionSet extends DerivativeSet {

	private final String expiry;
	private final String exchange;

	public OptionSet(Contract2 contract, String expiry, String exchange, OrderBatch chain) {
		super(contract, chain);
		this.expiry = expiry;
		this.exchange = exchange;
	}

	public String getExpiry() {
		return expiry;
	}

	/** The exchange the chain was asked on; null when it was asked on SMART first. */
	public String getExchange() {
		return exchange;
	}

	/** The options of the chain as contracts with a last-price subscription. */
	public List<Contract2> getList() {
		return new ArrayList<>(VolatilityLabHelper.buildContractMap(this).values());
	}

	@Override
	public String toString() {
		return "OptionSet[" + getUnderlying() + " " + expiry + " " + exchange + " " + getDerivatives().size() + "]";
	}
}

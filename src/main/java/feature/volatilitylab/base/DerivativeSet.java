package feature.volatilitylab.base;

import jclient.Contract2;

import jsecdef.OrderBatch;

/**
 * The derivatives (options) of an underlying as a Volatility Lab tab loaded them.
 */
public class DerivativeSet {

	private final Contract2 underlying;
	private final OrderBatch derivatives;

	public DerivativeSet(Contract2 underlying, OrderBatch derivatives) {
		this.underlying = underlying;
		this.derivatives = derivatives != null ? derivatives : new OrderBatch();
	}

	public Contract2 getUnderlying() {
		return underlying;
	}

	public OrderBatch getDerivatives() {
		return derivatives;
	}

	public boolean isEmpty() {
		return derivatives.isEmpty();
	}
}

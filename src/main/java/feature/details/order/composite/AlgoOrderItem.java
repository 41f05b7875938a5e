package feature.details.order.composite;

import feature.details.order.OrderElement;

import norrivio.algo.Algorithm;

/** The item of an algo order at the top of its details: the algorithm, offered while enabled. */
public class AlgoOrderItem implements OrderElement {
	private final Algorithm algorithm;
	private boolean enabled = true;

	public AlgoOrderItem(Algorithm algorithm) {
		this.algorithm = algorithm;
	}

	public Algorithm getAlgorithm() {
		return algorithm;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isAvailable() {
		return enabled;
	}
}

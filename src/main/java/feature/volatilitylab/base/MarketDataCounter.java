/*
 * Tallies market data responses by outcome and turns the tallies into a view state, where each
 * rule fires once its count exceeds a quarter of the total.
 */
package feature.volatilitylab.base;

import mivalia.ForQA;

public class MarketDataCounter implements ForQA {

	private enum Type { TOTAL, VALID, UNCONFIRM, REJECTED }
	public enum ViewState { LoadingData, MarketDataPermission, DataLoaded, MissingMarketData, MissingOption, NeedMoreParams }
	/**
	 * One counter per Type, indexed by ordinal; counts only grow, because no method here lowers or
	 * resets them.
	 */
	private final int[] m_values = new int[Type.values().length];

	public void incTotal() { inc(Type.TOTAL); }
	public void incValid() { inc(Type.VALID); }
	public void incUnconfirm() { inc(Type.UNCONFIRM); }
	public void incRejected() { inc(Type.REJECTED); }

	/**
	 * Checks run in a fixed order, so rejections outrank valid data: with TOTAL=10, REJECTED=3 and
	 * VALID=5, 12 > 10 returns MarketDataPermission before VALID is looked at; with REJECTED=2 and
	 * VALID=3, 8 fails and 12 > 10 gives DataLoaded.
	 */
	public ViewState state() {
		// wait until TOTAL > 0
		int value = value(Type.TOTAL);
		if (value == 0) {
			return (ViewState.LoadingData);
		}
		// REJECTED*4 > TOTAL
		if ((value(Type.REJECTED) * 4) > value) {
			return (ViewState.MarketDataPermission);
		}
		// VALID*4 > TOTAL
		if ((value(Type.VALID) * 4) > value) {
			return (ViewState.DataLoaded);
		}
		// UNCONFIRM*4 > TOTAL (default to loading)
		if ((value(Type.UNCONFIRM) * 4) > value) {
			return (ViewState.LoadingData);
		}
		// Reached when no tally passes a quarter of a non-zero total, e.g. TOTAL=10 with two of
		// each kind.
		return (ViewState.MissingMarketData);
	}

	private void inc(Type type) {
		m_values[type.ordinal()]++;
	}

	private int value(Type type) {
		return (m_values[type.ordinal()]);
	}

	@Override
	public String toString() {
		// Lists every counter in Type order, followed by the derived state.
		StringBuffer buf = new StringBuffer();
		for (Type type : Type.values()) {
			buf.append(type.name()).append("=").append(value(type)).append(", ");
		}
		buf.append(state());
		return (buf.toString());
	}
}

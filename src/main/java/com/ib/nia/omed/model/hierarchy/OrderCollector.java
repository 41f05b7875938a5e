package com.ib.nia.omed.model.hierarchy;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.interest.Currency;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the option chains of an underlying for lookup by their currency, styles and multiplier,
 * and gathers the expiries of chains and nodes into lists.
 */
public class OrderCollector {

	private final List<FinancialsPeriod> chains = new ArrayList<>();

	/** Files the chain for {@link #getOptChain}. */
	public void register(FinancialsPeriod chain) {
		chains.add(chain);
	}

	/** @return the first registered chain that matches, or null */
	public FinancialsPeriod getOptChain(Currency currency, ExStyle exStyle, OptStyle optStyle, String multiplier) {
		for (FinancialsPeriod chain : chains) {
			if (chain.matches(currency, exStyle, optStyle, multiplier)) {
				return chain;
			}
		}
		return null;
	}

	/**
	 * Appends to <code>out</code> the expiries of the items: option chains give all their
	 * expiries, expiry nodes themselves. A null list adds nothing.
	 */
	public static void collect(List<?> items, List<ExpiryNode> out) {
		if (items == null) {
			return;
		}
		for (Object item : items) {
			if (item instanceof FinancialsPeriod) {
				out.addAll(((FinancialsPeriod) item).getExpiries());
			} else if (item instanceof ExpiryNode) {
				out.add((ExpiryNode) item);
			}
		}
	}
}

package com.ib.nia.omed.model.hierarchy;

import com.ib.nia.omed.Messages;

import java.util.Comparator;

/**
 * Settings of the hierarchy model.
 */
public final class Model {

	private Model() {
	}

	/** The orders the underlyings of the model can be listed in. */
	public enum ModelOrder {
		/** By symbol, then currency. */
		ALPHABETIC(Comparator.comparing(UnderlyingNode::getSymbol, String.CASE_INSENSITIVE_ORDER)
			.thenComparing(u -> String.valueOf(u.getCurrency()))),
		/** By currency, then symbol. */
		CURRENCY(Comparator.comparing((UnderlyingNode u) -> String.valueOf(u.getCurrency()))
			.thenComparing(UnderlyingNode::getSymbol, String.CASE_INSENSITIVE_ORDER)),
		/** By asset type, then symbol. */
		ASSET_TYPE(Comparator.comparing((UnderlyingNode u) -> String.valueOf(u.getAssetType()))
			.thenComparing(UnderlyingNode::getSymbol, String.CASE_INSENSITIVE_ORDER));

		private final Comparator<UnderlyingNode> comparator;

		ModelOrder(Comparator<UnderlyingNode> comparator) {
			this.comparator = comparator;
		}

		/** @return the comparator the underlyings are sorted with */
		public Comparator<UnderlyingNode> getComparator() {
			return comparator;
		}

		/** @return the menu text of the order */
		public String getLabel() {
			return Messages.getLabel(name());
		}
	}
}

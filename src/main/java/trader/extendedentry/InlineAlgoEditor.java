package trader.extendedentry;

import feature.xmlalgo.inline.InlineAlgoFeature;

import jclient.Order;

/**
 * The inline algo editor of an extended order entry: it is switched on only for orders that may
 * take an algo.
 */
class InlineAlgoEditor extends InlineAlgoFeature {
	private final ExtendedEntry owner;

	InlineAlgoEditor(ExtendedEntry owner) {
		this.owner = owner;
	}

	ExtendedEntry getOwner() {
		return owner;
	}

	@Override
	public void setOrder(Order order) {
		setEnabled(order != null && order.isAlgoEligible());
		super.setOrder(order);
	}
}

/*
 * Order condition that holds when the order is smart routed but its holder string is not exactly
 * "SMART".
 */
package feature.details.order;

import feature.details.common.OrderAttributeManager;

import trader.common.tag.Tag;

final class SmartRoutingCondition extends OrderCondition {

	SmartRoutingCondition(final String name, final Tag tag) {
		super(name, tag, null);
	}

	@Override
	public boolean matches(final OrderAttributeManager ioSupport) {
		// Calling equals on the literal means a null holder string counts as not "SMART" rather
		// than throwing.
		return !"SMART".equals(ioSupport.getHolderString())
				&& ioSupport.isSmartRouted();
	}
}

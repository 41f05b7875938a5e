/*
 * Rules that apply the order's attributes to an adjusted order type holder and compare the
 * resulting type with a fixed OrderType. BUY_RULE accepts trail or pegged orders, and SELL_RULE
 * accepts trail-limit or pegged orders. Each instance owns its own holder, and it refills that
 * holder on every call.
 */
package feature.details.common.rule;

import feature.details.common.OrderAttributeManager;

import norrivio.attribs.holder.AdjustedOrderTypeHolder;

import syvivio.OrderType;

import jutils.StringUtils;

public class OrderTypeRule implements Rule {

	public static final Rule BUY_RULE = new OrRule(new OrderTypeRule(OrderType.TRAIL),
			new OrderTypeRule(OrderType.PEGGED));

	public static final Rule SELL_RULE = new OrRule(new OrderTypeRule(OrderType.TRAIL_LIMIT),
			new OrderTypeRule(OrderType.PEGGED));

	private final OrderType orderType;
	private final AdjustedOrderTypeHolder orderTypeHolder = new AdjustedOrderTypeHolder();

	public OrderTypeRule(final OrderType orderType) {
		super();
		this.orderType = orderType;
	}

	@Override
	public boolean matches(final OrderAttributeManager support) {
		final StringUtils[] flags = PropertyRule.getFlags();
		// The holder goes through applyAttribute before getOrderType is read, so the comparison
		// uses this call's order; the types are compared by reference with ==.
		support.applyAttribute(orderTypeHolder);
		final boolean matches = orderTypeHolder.getOrderType() == orderType;
		if (flags == null)
			StringUtils.setFlag(StringUtils.isFlagSet());
		return matches;
	}
}

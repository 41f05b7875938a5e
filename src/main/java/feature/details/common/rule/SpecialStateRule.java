/*
 * Rule that holds for orders whose holder key falls in the relative order category and whose
 * add-liquidity attribute is true.
 */
package feature.details.common.rule;

import feature.details.common.OrderAttributeManager;

import norrivio.attribs.AddLiquidity;

import syvivio.OrderType;

import jutils.StringUtils;

final class SpecialStateRule extends PropertyRule {

	SpecialStateRule(final OrderType type) {
		super(type);
	}

	@Override
	public boolean matches(final OrderAttributeManager support) {
		final StringUtils[] stringUtils = getFlags();
		Object value = support.getHolderKey().getCategory();
		if (stringUtils != null) {
			// Categories are compared by reference, and a non-relative category returns false at
			// once; otherwise the fetched AddLiquidity value must be a Boolean for the cast below.
			if (value == OrderType.RELATIVE.getCategory()) {
				value = support.fetchAttributeValue(AddLiquidity.INSTANCE);
			} else
				return false;
		}
		return ((Boolean) value);
	}
}

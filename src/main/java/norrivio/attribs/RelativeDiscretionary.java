package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.OrderType;
import syvivio.SessionKind;

import jutils.StringUtils;

import trader.common.tag.Tag;

/**
 * Marks a relative order that uses a discretionary amount: the order's price may move by up to
 * that amount from its relative price. The percent offset does not apply while it is active.
 */
public class RelativeDiscretionary extends BooleanAttribute
{
	public static final RelativeDiscretionary INSTANCE = new RelativeDiscretionary();

	public RelativeDiscretionary()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Relative_Discretionary"));
	}

	/** True for a relative order with a set, non-zero discretionary amount. */
	public static boolean isActive(double discretionaryAmount, OrderType orderType)
	{
		return OrderType.isRelative(orderType) && StringUtils.isValid(discretionaryAmount) && discretionaryAmount != 0;
	}
}

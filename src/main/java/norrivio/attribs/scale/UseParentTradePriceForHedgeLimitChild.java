package norrivio.attribs.scale;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import jclient.Order;

import syvivio.SessionKind;

/**
 * A hedge limit child of the order takes the parent's trade price as its limit.
 */
public class UseParentTradePriceForHedgeLimitChild extends BooleanAttribute
{
	public static final UseParentTradePriceForHedgeLimitChild INSTANCE = new UseParentTradePriceForHedgeLimitChild();

	public UseParentTradePriceForHedgeLimitChild()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}

	/** Whether the order carries the attribute switched on. */
	@Override
	public boolean isSet(Order order)
	{
		return getBoolean(order);
	}
}

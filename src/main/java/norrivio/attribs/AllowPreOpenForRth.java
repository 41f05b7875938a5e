package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import jclient.Order;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * Lets an order for regular trading hours also trade in the pre-open session.
 */
public class AllowPreOpenForRth extends BooleanAttribute
{
	public static final AllowPreOpenForRth INSTANCE = new AllowPreOpenForRth();

	/** The instance under the names callers use to look the attribute up. */
	public static final AllowPreOpenForRth KEY = INSTANCE;
	public static final AllowPreOpenForRth DESCRIPTOR = INSTANCE;

	public AllowPreOpenForRth()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.ALLOW_PRE_OPEN);
	}

	/** Whether the order can carry the attribute. */
	public boolean isSupported(Order order)
	{
		return order != null && isSupported(order, null, null);
	}
}

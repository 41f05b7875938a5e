package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * A reference text the user gives an order to find it by later.
 */
public class OrderRef extends StringAttribute
{
	public static final OrderRef INSTANCE = new OrderRef();

	/** The instance under the name columns look the attribute up by. */
	public static final OrderRef ATTRIBUTE = INSTANCE;

	/** The instance under the name callers look the attribute up by. */
	public static final OrderRef KEY = INSTANCE;

	public OrderRef()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.ORDER_REF);
	}
}

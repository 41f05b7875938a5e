package norrivio.attribs;

import feature.selector.SelectorCategory;

import jclient.Order;

import norrivio.StringAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/** The account an order clears through where it does not clear through its own. */
public class ClearingAccount extends StringAttribute
{
	public static final ClearingAccount INSTANCE = new ClearingAccount();

	public ClearingAccount()
	{
		super(-1, SessionKind.ALL, SelectorCategory.ORDER, -1, "", Tags.CLEARING_ACCOUNT);
	}

	/** The account applies to orders that carry a clearing instruction. */
	@Override
	public boolean isApplicable(Order order)
	{
		return order != null && order.isClearingOrder();
	}
}

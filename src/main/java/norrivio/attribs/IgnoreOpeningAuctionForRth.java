package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import jclient.Order;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * Keeps an order for regular trading hours out of the opening auction.
 */
public class IgnoreOpeningAuctionForRth extends BooleanAttribute
{
	public static final IgnoreOpeningAuctionForRth INSTANCE = new IgnoreOpeningAuctionForRth();

	/** The instance under the names callers use to look the attribute up. */
	public static final IgnoreOpeningAuctionForRth KEY = INSTANCE;
	public static final IgnoreOpeningAuctionForRth DESCRIPTOR = INSTANCE;

	public IgnoreOpeningAuctionForRth()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.IGNORE_OPENING_AUCTION);
	}

	/** Whether the order can carry the attribute. */
	public boolean isSupported(Order order)
	{
		return order != null && isSupported(order, null, null);
	}
}

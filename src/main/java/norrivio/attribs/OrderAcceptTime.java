package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.DateTimeAttribute;

import trader.common.tag.Tags;

/**
 * The time the order was accepted, as the server reports it.
 */
public class OrderAcceptTime extends DateTimeAttribute
{
	public static final OrderAcceptTime ID = new OrderAcceptTime();

	public OrderAcceptTime()
	{
		super(-1, "AcceptTime", SelectorCategory.ORDER, -1, "", Tags.ACCEPT_TIME_HEADER);
	}

	/** The time is reported by the server, never entered. */
	@Override
	public boolean showsIcon()
	{
		return false;
	}
}

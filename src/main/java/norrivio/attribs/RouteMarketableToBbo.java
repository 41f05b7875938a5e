package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * A marketable order is routed to the venue showing the best bid or offer.
 */
public class RouteMarketableToBbo extends BooleanAttribute
{
	public static final RouteMarketableToBbo INSTANCE = new RouteMarketableToBbo();

	public RouteMarketableToBbo()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

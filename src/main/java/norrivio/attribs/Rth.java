package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * The order works in regular trading hours only, even where the exchange also has other sessions.
 */
public class Rth extends BooleanAttribute
{
	public static final Rth INSTANCE = new Rth();

	public Rth()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

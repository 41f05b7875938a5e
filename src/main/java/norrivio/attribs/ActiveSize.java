package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.IntegerAttribute;

import syvivio.SessionKind;

/**
 * The part of an algo order's size that is working in the market at a time.
 */
public class ActiveSize extends IntegerAttribute
{
	public static final ActiveSize INSTANCE = new ActiveSize();

	public ActiveSize()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, true, "", null);
	}
}

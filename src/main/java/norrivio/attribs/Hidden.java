package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * The order is not shown in the market's book; it rests hidden until it trades.
 */
public class Hidden extends BooleanAttribute
{
	public static final Hidden INSTANCE = new Hidden();

	public Hidden()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

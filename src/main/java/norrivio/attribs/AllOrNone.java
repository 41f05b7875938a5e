package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tags;

/**
 * An order that is filled completely or not at all.
 */
public class AllOrNone extends BooleanAttribute
{
	public static final AllOrNone INSTANCE = new AllOrNone();

	/** The attribute the order columns are keyed by. */
	public static final AllOrNone KEY = INSTANCE;

	public AllOrNone()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", Tags.ALL_OR_NONE);
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * An order that only takes part in the pre-open session.
 */
public class PreOpenOnly extends BooleanAttribute
{
	public static final PreOpenOnly INSTANCE = new PreOpenOnly();

	public PreOpenOnly()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Pre_Open_Only"));
	}
}

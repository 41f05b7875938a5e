package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * An auction order that only offsets the auction's imbalance.
 */
public class ImbalanceOnly extends BooleanAttribute
{
	public static final ImbalanceOnly INSTANCE = new ImbalanceOnly();

	public ImbalanceOnly()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Imbalance_Only"));
	}
}

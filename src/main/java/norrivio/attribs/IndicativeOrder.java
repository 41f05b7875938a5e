package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

import trader.common.tag.Tag;

/**
 * An order that only indicates interest and is not executed as it stands.
 */
public class IndicativeOrder extends BooleanAttribute
{
	public static final IndicativeOrder INSTANCE = new IndicativeOrder();

	public IndicativeOrder()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", new Tag("Indicative_Order"));
	}
}

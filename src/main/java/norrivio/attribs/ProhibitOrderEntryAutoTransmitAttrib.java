package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * Keeps an order made by a tool from being sent as soon as it is entered; the user transmits it.
 */
public class ProhibitOrderEntryAutoTransmitAttrib extends BooleanAttribute
{
	public static final ProhibitOrderEntryAutoTransmitAttrib INSTANCE = new ProhibitOrderEntryAutoTransmitAttrib();

	public ProhibitOrderEntryAutoTransmitAttrib()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

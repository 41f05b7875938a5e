package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * A ticket is created in the order management system for the order.
 */
public class CreateOmsTicket extends BooleanAttribute
{
	public static final CreateOmsTicket INSTANCE = new CreateOmsTicket();

	/** The instance under the name its column looks the attribute up by. */
	public static final CreateOmsTicket ATTRIBUTE = INSTANCE;

	public CreateOmsTicket()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.BooleanAttribute;

import syvivio.SessionKind;

/**
 * The order is placed for a professional customer, not a retail one.
 */
public class ProfessionalCustomer extends BooleanAttribute
{
	public static final ProfessionalCustomer INSTANCE = new ProfessionalCustomer();

	/** The instance under the name its column looks the attribute up by. */
	public static final ProfessionalCustomer ATTRIBUTE = INSTANCE;

	public ProfessionalCustomer()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

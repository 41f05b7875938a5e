package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

/**
 * The account an options order is booked to where it differs from the order's own account.
 */
public class OptionAcctAttrib extends StringAttribute
{
	public static final OptionAcctAttrib INSTANCE = new OptionAcctAttrib();

	public OptionAcctAttrib()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "");
	}
}

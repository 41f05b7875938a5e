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

	/** The instance under the name columns look the attribute up by. */
	public static final OptionAcctAttrib DESCRIPTOR = INSTANCE;

	public OptionAcctAttrib()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "");
	}

	/** Type code of an option account not chosen; such an attribute is not exported. */
	public static final int NO_TYPE = 99;

	private int optionType = NO_TYPE;

	/** The kind of option account the order is booked to; NO_TYPE until one is chosen. */
	public int getOptionType()
	{
		return optionType;
	}

	public void setOptionType(int type)
	{
		optionType = type;
	}
}

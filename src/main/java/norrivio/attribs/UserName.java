package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.StringAttribute;

import syvivio.SessionKind;

/**
 * The name of the user who entered the order.
 */
public class UserName extends StringAttribute
{
	public static final UserName INSTANCE = new UserName();

	/** The instance under the name callers look the attribute up by. */
	public static final UserName ATTRIBUTE = INSTANCE;

	public UserName()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

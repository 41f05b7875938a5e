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

	/** The attribute as it stands for the user of the running session. */
	public static final UserName CURRENT = INSTANCE;

	/** Whether the session's user may not trade: read-only sessions and restricted licences. */
	public boolean isRestricted()
	{
		return jclient.ClientContext.hasInstance() && jclient.ClientContext.getInstance().isRestricted();
	}

	/** Whether the session's user works for an advisor account, with allocations to its clients. */
	public boolean isAdvisorAccount()
	{
		return jclient.ClientContext.hasInstance() && jclient.ClientContext.getInstance().isAdvisor();
	}

	public UserName()
	{
		super(-1, SessionKind.STANDARD, SelectorCategory.ORDER, -1, "", null);
	}
}

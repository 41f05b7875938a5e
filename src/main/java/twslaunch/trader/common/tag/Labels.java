package twslaunch.trader.common.tag;

import ji18n.Language;

/**
 * Labels of the launcher's windows, in the user's language. The constants print as their text.
 */
public enum Labels implements TagValue
{
	/** Title of the login window. */
	LOGIN_TITLE("Login_Title");

	private final String key;

	Labels(String key)
	{
		this.key = key;
	}

	@Override
	public String getText()
	{
		return Language.get(key);
	}

	@Override
	public String toString()
	{
		return getText();
	}
}

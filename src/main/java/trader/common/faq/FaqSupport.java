package trader.common.faq;

import java.awt.Component;

/**
 * Entry point to the FAQ help pages for windows that have no FAQ button of their own.
 */
public final class FaqSupport
{
	/** Setting that turns the FAQ help pages off. */
	private static final String ENABLED_SETTING = "faq.enabled";

	private FaqSupport()
	{
	}

	/** Whether help pages may be opened; on unless the setting turns them off. */
	public static boolean isEnabled()
	{
		return !"false".equalsIgnoreCase(System.getProperty(ENABLED_SETTING, "true").trim());
	}

	/** Opens the help page of the key beside the anchor's window. */
	public static void show(String key, Component anchor)
	{
		if (isEnabled() && key != null && !key.isEmpty())
		{
			AccountSpecs.show(key, anchor);
		}
	}
}

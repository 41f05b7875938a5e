package trader.configuration;

/** Told when the settings a listener registered for change. */
public interface ConfigurationListener
{
	/** Prepares the listener before it is registered; nothing to prepare by default. */
	default void init()
	{
	}

	/** The settings were changed by the user or loaded anew. */
	default void onConfigurationChanged()
	{
	}

	/** The settings were updated from the server; handled as a change by default. */
	default void onConfigurationUpdated()
	{
		onConfigurationChanged();
	}

	/** Applies the current settings again; handled as a change by default. */
	default void refresh()
	{
		onConfigurationChanged();
	}
}

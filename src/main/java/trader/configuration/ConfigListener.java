package trader.configuration;

/** Told when the settings it watches changed. */
public interface ConfigListener
{
	void onConfigChanged();
}

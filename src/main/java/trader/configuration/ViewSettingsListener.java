package trader.configuration;

/** Told when the settings of an aggregated view changed. */
public interface ViewSettingsListener
{
	void configurationChanged();
}

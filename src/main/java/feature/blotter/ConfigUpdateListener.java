package feature.blotter;

import trader.configuration.ConfigurationListener;

/**
 * Tells a row's pre-configuration support that the settings it depends on changed, so it drops
 * its values and works out again whether it is enabled.
 */
class ConfigUpdateListener implements ConfigurationListener {

	final PreConfigurationSupport owner;

	ConfigUpdateListener(PreConfigurationSupport owner) {
		this.owner = owner;
	}

	@Override
	public void onConfigurationChanged() {
		owner.onConfigUpdated();
	}
}

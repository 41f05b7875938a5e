/*
 * Reacts to each view-settings change by reapplying the config held in the settings content. Both
 * the target and the config are read fresh on every call rather than captured.
 */
package feature.fx.matrix;

import trader.configuration.ViewSettingsListener;

class ConfigChangeListener implements ViewSettingsListener {
	final FxMatrixSettings settings;

	ConfigChangeListener(FxMatrixSettings fxMatrixSettings) {
		settings=fxMatrixSettings;
	}

	@Override
	public void configurationChanged() {
		// Reapply the configuration held by the settings content
		FxMatrixSettings.getTarget(settings).applyConfig(settings.getContent().getConfig());
	}

}

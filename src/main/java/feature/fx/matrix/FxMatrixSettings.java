package feature.fx.matrix;

import javax.swing.SwingUtilities;

import trader.configuration.ViewSettingsListener;

/**
 * Connects a currency matrix to its saved content: a configuration applied here is stored in the
 * content and shown by the matrix, and a change of the application's configuration shows the
 * stored one again.
 */
class FxMatrixSettings {
	private final FxMatrixContent content;
	private final FxMatrixTable target;
	private final ViewSettingsListener configListener = new ConfigChangeListener(this);

	FxMatrixSettings(FxMatrixContent content, FxMatrixTable target) {
		this.content = content;
		this.target = target;
	}

	static FxMatrixTable getTarget(FxMatrixSettings settings) {
		return settings.target;
	}

	FxMatrixContent getContent() {
		return content;
	}

	/** The listener to register for configuration changes. */
	ViewSettingsListener getConfigListener() {
		return configListener;
	}

	/** Stores the configuration and shows it in the matrix on the event thread. */
	void apply(FxMatrixConfig config) {
		content.setConfig(config);
		SwingUtilities.invokeLater(new ConfigApplyRunnable(this, config));
	}

	/** Shows the stored configuration, or the default currencies when it has none. */
	void load() {
		FxMatrixConfig config = content.getConfig();
		apply(config.isEmpty() ? new FxMatrixConfig() : config);
	}
}

/*
 * Deferred task that, when run, pushes the captured FxMatrixConfig to whatever target
 * FxMatrixSettings.getTarget returns for its owner at that moment.
 */
package feature.fx.matrix;

class ConfigApplyRunnable implements Runnable {
	final FxMatrixConfig config;
	final FxMatrixSettings owner;

	ConfigApplyRunnable(FxMatrixSettings fxMatrixSettings, FxMatrixConfig config) {
		owner=fxMatrixSettings;
		this.config=config;
	}

	@Override
	public void run() {
		FxMatrixSettings.getTarget(owner).applyConfig(config);
	}
}

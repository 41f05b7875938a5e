/*
 * On a configuration change, and only when the config is enabled, updates every registered state
 * that is not detached with code 4, then clears the config's running flag.
 */
package trader.quotedetails;

import trader.configuration.ConfigListener;

class ConfigChangeListener implements ConfigListener {
	final QuoteDetailsState owner;

	ConfigChangeListener(QuoteDetailsState state) {
		this.owner = state;
	}

	@Override
	public void onConfigChanged() {
		QuoteDetailsConfig config = QuoteDetailsState.configOf(owner);
		if (config.isEnabled()) {
			try {
				for (QuoteDetailsState state : QuoteDetailsState.registryOf(owner).getAll()) {
					if (!state.isDetached()) {
						QuoteDetailsState.updateState(state, 4);
					}
				}
			} finally {
				// This sits in finally, so the running flag is cleared even if one of the updates
				// throws.
				config.setRunning(false);
			}
		}
	}
}

package feature.configure.plugins.custom;

import feature.blotter.BlotterEmailConfig;

/**
 * A settings editor bound to the blotter e-mail configuration: it loads its state from the
 * configuration and applies its changes back.
 */
interface EmailConfigEditor {

	/** Stores the editor's changes for the given configuration. */
	void apply(BlotterEmailConfig config);

	/** Fills the editor from the given configuration. */
	void load(BlotterEmailConfig config);
}

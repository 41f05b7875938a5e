package trader.configuration.data;

import jclient.ApplicationMode;
import trader.common.tag.Tag;

/**
 * A configuration page that edits the settings of one configuration.
 */
public abstract class ConfigurationSettingsPage extends ConfigurationPage {

	private final RendererTooltipGenerator configuration;

	protected ConfigurationSettingsPage(Tag tag, RendererTooltipGenerator configuration, ApplicationMode mode) {
		super(tag, mode);
		this.configuration = configuration;
	}

	/** The configuration whose settings the page edits. */
	public RendererTooltipGenerator getConfiguration() {
		return configuration;
	}
}

package trader.configuration.data;

import javax.swing.JComponent;

import belvalio.IContentProvider;

import jclient.ApplicationMode;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * A node of a window's configuration tree: the general settings page of a configuration. Saving
 * it marks the configuration, and the configuration of the window that owns it, to be stored.
 */
public class ConfigNode extends ConfigurationPage {
	private final TraderConfig config;
	private final TraderConfig owner;

	public ConfigNode(TraderConfig config, TraderConfig owner) {
		this(Tags.GENERAL_SETTINGS_TITLE, config, owner);
	}

	protected ConfigNode(Tag tag, TraderConfig config, TraderConfig owner) {
		super(tag, ApplicationMode.TRADING);
		this.config = config;
		this.owner = owner;
	}

	public TraderConfig getConfig() {
		return config;
	}

	public TraderConfig getOwner() {
		return owner;
	}

	@Override
	public JComponent createPanel(IContentProvider contentProvider) {
		return new ConfigPanel(config, true);
	}

	@Override
	public void savePanel(JComponent panel) throws trader.action.InvalidValueException {
		if (config != null) {
			config.setDirty(true);
		}
		if (owner != null && owner != config) {
			owner.setDirty(true);
		}
	}
}

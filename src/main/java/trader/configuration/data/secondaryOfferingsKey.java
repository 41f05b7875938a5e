package trader.configuration.data;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclient.ClientContext;

import trader.action.ActionException;
import trader.common.tag.Tag;

/**
 * Base of the configuration pages of trading windows: the header switches of ConfigPanel, an
 * "active" switch, and an options section that subclasses fill with their own controls.
 */
public class secondaryOfferingsKey extends ConfigPanel {

	private final JCheckBox activeCheck = new JCheckBox(new Tag("Active").getText());
	private final JPanel optionsPanel;

	public secondaryOfferingsKey(TraderConfig config) {
		this(config, false);
	}

	public secondaryOfferingsKey(TraderConfig config, boolean showOptions) {
		super(config, showOptions);
		optionsPanel = createSection(new GridLayout(0, 1, 0, 2));
	}

	/** The client being configured. */
	public static ClientContext getClient() {
		return AbstractConfiguration.getClient();
	}

	/** The switch that turns the window's feature on or off; subclasses load and save it. */
	public JCheckBox getActiveCheck() {
		return activeCheck;
	}

	/** The section subclasses add their option rows to. */
	public JPanel getOptionsPanel() {
		return optionsPanel;
	}

	/** The grid of controls at the top of the page. */
	public JPanel getControls() {
		return getMainPanel();
	}

	/** Fills the page from the context's settings. */
	public void load(ConfigurationContext configContext) {
		loadSettings(configContext == null ? null : configContext.getSettings());
	}

	/** Writes the page back into the context's settings. */
	public void save(ConfigurationContext configContext) throws ActionException {
		saveSettings(configContext == null ? null : configContext.getSettings());
	}

	/** Fills the header switches from the config; subclasses fill their own controls first. */
	public void loadSettings(RendererTooltipGenerator settings) {
		loadSettings();
	}

	/** Writes the header switches into the config and stores the settings. */
	public void saveSettings(RendererTooltipGenerator settings) throws ActionException {
		saveSettings();
		if (getConfig() != null) {
			getConfig().setActive(activeCheck.isSelected());
		}
		if (settings != null) {
			settings.save();
		}
	}
}

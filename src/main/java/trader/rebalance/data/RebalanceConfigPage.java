/*
 * Settings page shown under the Rebalance tag in trading mode; it keeps the rebalance config and
 * builds a RebalanceSettingsPanel for it.
 */
package trader.rebalance.data;

import javax.swing.JComponent;

import jclient.ApplicationMode;

import belvalio.IContentProvider;

import trader.common.tag.Tags;
import trader.configuration.data.ConfigurationSettingsPage;
import trader.configuration.data.RendererTooltipGenerator;

public class RebalanceConfigPage extends ConfigurationSettingsPage {

	private final RebalanceConfig config;

	public RebalanceConfigPage(RendererTooltipGenerator configuration, RebalanceConfig aConfig) {
		super(Tags.REBALANCE, configuration, ApplicationMode.TRADING);
		config = aConfig;

	}

	@Override
	public JComponent createComponent(IContentProvider settings) {
		// A new panel is built on each call; the settings argument is not used.
		return new RebalanceSettingsPanel(config);
	}

}

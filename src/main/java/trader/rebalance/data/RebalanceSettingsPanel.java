/*
 * Settings panel for the rebalance config: it shows a header, an actions panel and the
 * allow-cash-quantity check box, which is also added to the base class's controls. loadSettings
 * copies the config flag into the box before the base load. saveSettings writes the flag back,
 * then runs the base save and confirms the actions panel.
 */
package trader.rebalance.data;

import feature.configure.ActionsConfigPanel;
import feature.font.FontType;

import scanner.sidecar.PanelLayout;

import trader.action.ActionException;
import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.configuration.data.RendererTooltipGenerator;
import trader.configuration.data.secondaryOfferingsKey;

public class RebalanceSettingsPanel extends secondaryOfferingsKey {

    private ActionsConfigPanel settingsPanel = new ActionsConfigPanel(FontType.REBALANCE);
    private final TagCheckBox allowCashQtyCheckBox = new TagCheckBox(Tags.ALLOW_CASH_QTY);
    private final RebalanceConfig config;

	public RebalanceSettingsPanel(RebalanceConfig config) {
		super(config);
		this.config = config;
		getControls().add(allowCashQtyCheckBox);
		setLayout(new PanelLayout());
		add(ComponentUtils.createHeader());
		add(settingsPanel);
	}

	@Override
	public void loadSettings(RendererTooltipGenerator settings) {
		allowCashQtyCheckBox.setSelected(config.getAllowCashQty());
	    super.loadSettings(settings);
	}

	@Override
	public void saveSettings(RendererTooltipGenerator settings) throws ActionException {
		config.setAllowCashQty(allowCashQtyCheckBox.isSelected());
		super.saveSettings(settings);
        // Runs only when the base save did not throw, so a failed save leaves the actions panel
        // unconfirmed.
        settingsPanel.onOK();
	}

}

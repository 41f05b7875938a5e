package feature.configure.plugins.custom;

import jclient.ApplicationMode;

import jutils.StringUtils;

import feature.configure.ConfigItem2;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.panels.generic.ConfigRowPanel;
import feature.selector.SelectorKind;

class ActionMnemonicPanel extends ConfigRowPanel {

	/**
	 * With no cached flags, the mnemonic row is added unless a given default selector is
	 * unavailable; then the constructor returns before adding any row, including the ticket panel
	 * row.
	 */
	public ActionMnemonicPanel(MosaicCreateTicketPlugin randomData, SelectorKind defaultSelector){
		super();
		StringUtils[] randomArray = BlotterLayoutPlugin.getCachedFlags();
		parent = randomData;
		StringUtils[] items = randomArray;

		if(items == null) {
			// skip the row when a default selector is given but not available
			if(defaultSelector != null && !getClientContext().isSelectorAvailable(defaultSelector)) {
				return;
			}
			addRow(new PercentLookup(this, "Show_Action_Mnemonic", 
					ApplicationMode.TRADING, randomData));
		}

		addRow(MosaicCreateTicketPlugin.createTicketPanel(randomData));
	}


	// adds the panel, then passes it on as a config item too
	@Override
	public void addChildPanel(ConfigContainerPanel panel) {
		super.addChildPanel(panel);
		// The cast throws ClassCastException if the panel is not also a ConfigItem2.
		super.configureChild((ConfigItem2) panel);
	}


	final MosaicCreateTicketPlugin parent;

}

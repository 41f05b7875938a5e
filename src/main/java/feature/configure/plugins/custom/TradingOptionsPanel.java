package feature.configure.plugins.custom;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jutils.StringUtils;

import feature.configure.panels.generic.ConfigRowPanel;

import trader.common.tag.Tags;

class TradingOptionsPanel extends ConfigRowPanel {

	public TradingOptionsPanel(ItemList randomData) {
		super();
		StringUtils[] randomArray = BlotterLayoutPlugin.getCachedFlags();
		parent = randomData;
		StringUtils[] items = randomArray;

		// Rows are added only when no cached flags are returned. The definition source row also
		// needs trading enabled and a valid license.
		if(items == null) {
			if(getClientContext().isTradingEnabled() && getClientContext().getLicense().isValid()) {
				addRow(new DefinitionSource(this, Tags.DEFINITION_SOURCE.getText(), ApplicationMode.TRADING, randomData));
			}
			addRow(ItemList.createPanel(randomData));
		}
	}

	static ClientContext getTradingContext() {
		return getClientContext();
	}
	final ItemList parent;

	static ClientContext getOrderContext() {
		return getClientContext();
	}

}

package feature.configure.plugins.custom;

import feature.configure.ContractStatusColumn;
import feature.configure.data_holders.RssSourcesPanel;
import feature.configure.panels.generic.ComponentWrapperPanel;

import java.awt.Component;

import jutils.StringUtils;

class ConfigCheckPanel extends ComponentWrapperPanel {


	final ContractStatusColumn owner;


	ConfigCheckPanel(ContractStatusColumn b, Component panel) {
		super(panel);
		this.owner = b;
	}


	@Override
	public void prepareView() {
		StringUtils[] randomArray = BlotterLayoutPlugin.getCachedFlags();
		Component item;
		super.prepareView();

		// Data is loaded only for an RssSourcesPanel; any other wrapped component returns here
		// after super.prepareView.
		item = getComponent();
		if(randomArray == null){
			if((item instanceof RssSourcesPanel) == false){
				return;
			}
		item = getComponent();}
		((RssSourcesPanel)item).loadData();
	}




}

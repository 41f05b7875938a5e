package feature.configure.plugins.custom;

import feature.configure.panels.generic.ConfigContainerPanel;

import java.awt.Component;

class PluginComponentPanel extends ConfigContainerPanel {


	final PluginItem owner;

	PluginComponentPanel(PluginItem header, Component component) {
		super(component);
		owner = header;
	}


	@Override
	public boolean canClose() {
		return false;
	}


}

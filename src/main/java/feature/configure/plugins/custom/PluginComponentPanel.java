package feature.configure.plugins.custom;

import feature.configure.panels.generic.ConfigContainerPanel;

import java.awt.Component;

class PluginComponentPanel extends ConfigContainerPanel {


	final PluginItem owner;

	PluginComponentPanel(PluginItem header, Component component) {
		owner = header;
		super(component);
	}


	@Override
	public boolean canClose() {
		return false;
	}


}

package feature.configure.plugins.custom.section;

import feature.configure.plugins.custom.panel.CustomLayoutPanel;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.spreadbuilder.OptionSpreadComboLayout;

import jclient.ApplicationMode;

public class OptionSpreadSectionPanel extends CustomLayoutPanel<OptionSpreadComboLayout> {

	public OptionSpreadSectionPanel(ConfigTreeNode parent, OptionSpreadComboLayout layout, String name) {
        // The method reference calls getAvailableColumns on the layout each time it is used. No column list
        // is fixed here.
        super(parent, layout, layout::getAvailableColumns, name, ApplicationMode.TRADING);
    }

}

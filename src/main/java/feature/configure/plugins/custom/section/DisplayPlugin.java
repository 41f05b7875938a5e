/*
 * Financial-data configuration node that groups display settings and builds its children once, in
 * the constructor, with no panel of its own. Action handler, data source and algo hint state are
 * always added. Display options and the formatter are added only when their feature flag is on.
 * Control flags are added only when the control panel desktop is currently open or exists in the
 * workspace. Children appear in the order they are added.
 */
package feature.configure.plugins.custom.section;

import feature.configure.plugins.custom.panel.AlgoHintState;
import feature.configure.plugins.custom.panel.ControlFlags;
import feature.configure.plugins.custom.panel.ActionHandler;
import feature.configure.plugins.custom.panel.DataSource;
import feature.configure.plugins.custom.panel.DisplayOptionsPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.desktop.DesktopType;
import feature.desktop.Desktops;
import feature.formatter.FormatterPlugin;

import javax.swing.JTree;

import jclient.ApplicationMode;

import ji18n.Language;

import trader.common.ContextKey;
import trader.common.Icons;

public class DisplayPlugin extends ConfigTreeNode {

    public DisplayPlugin(ConfigTreeNode a_parent) {
        super(a_parent, ApplicationMode.FINANCIAL_DATA);

		// The fixed children come first, so any optional ones follow them in the tree.
		addChild(new ActionHandler(this));
		addChild(new DataSource(this));
		addChild(new AlgoHintState(this));

		if (getApplication().getFeatures().isDisplayOptionsEnabled()) {
			addChild(new DisplayOptionsPlugin(this));
		}
		
		if (getApplication().getFeatures().isFormatterEnabled()) {
			addChild(new FormatterPlugin(this));
		}

		// If ControlPanel Desktop is open, then add Control Flags Item.
		if (Desktops.find(DesktopType.CONTROL_PANEL) != null
                || Desktops.exists(getApplication().getWorkspace(), DesktopType.CONTROL_PANEL)) {
			addChild(new ControlFlags(this));
		}
	}

	@Override
	public ContextKey icon(JTree a_tree, boolean a_hasFocus) {
		return Icons.DISPLAY;
	}

	@Override
	public String tagName() {
		return "Display";
	}

	@Override
	public String description() {
		return Language.translate("Display_Desc");
	}

	@Override
	public int getSortOrder() {
		return 3160;
	}
}

/*
 * Visits each tab to save its configuration and to collect popup dock settings keyed by tab id.
 */
package feature.tabs;

import belvalio.WindowConfiguration;

import jutils.MapOfStrings;
import jutils.StringUtils;

class TabSettingsSaver implements TabVisitor {
	
	final WindowConfiguration configuration;
	final MapOfStrings settings;
	final TabController tabbedPane;

	TabSettingsSaver(TabController tabbedPane, WindowConfiguration configuration, MapOfStrings settings) {
		this.tabbedPane = tabbedPane;
		this.configuration = configuration;
		this.settings = settings;
	}

	@Override
	public void visit(TabHost tab, String newTitle) {
		// The current tab saves with a null title and every other tab with newTitle; a tab with an
		// empty dock value adds nothing to the map.
		tab.saveConfiguration(this.configuration, tab != TabController.getCurrentTab(this.tabbedPane) ? newTitle : null);
		String popupDock = tab.getSettings().getPopupDock();
		if (!StringUtils.isNotEmpty(popupDock)) return;
		this.settings.put(tab.getId(), popupDock);
	}
}

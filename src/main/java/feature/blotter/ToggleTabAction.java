/*
 * Shows the tabs of the panel's tab container; it always passes true, so it never hides them.
 */
package feature.blotter;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.Tag;

class ToggleTabAction extends TagAction {

	final BlotterTabPanel tabs;

	ToggleTabAction(BlotterTabPanel aTabs, Tag aActionTag) {
		super(aActionTag);
		tabs = aTabs;
	}

	@Override
	public void handleAction(ActionEvent e) {
		BlotterTabPanel.setTabsShown(tabs.getTabContainer(), true);
	}
}

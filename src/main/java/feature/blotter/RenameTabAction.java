/*
 * Renames the selected tab in live mode and does nothing outside it. A cancelled prompt (null)
 * changes nothing. A non-empty name is applied and the tabs are saved. An empty name shows an
 * error. With no selected tab, only a log line is written.
 */
package feature.blotter;

import java.awt.event.ActionEvent;

import jclient.FrameDecorator;
import jutils.StringUtils;
import trader.action.TagAction;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

final class RenameTabAction extends TagAction {

	final ActivatableContainer tab;
	final BlotterTabPanel tabs;

	RenameTabAction(Tag aActionTag, ActivatableContainer aTab, BlotterTabPanel aTabs) {
		super(aActionTag);
		tab = aTab;
		tabs = aTabs;
	}

	@Override
	public void handleAction(ActionEvent e) {
		boolean trading = BlotterManager.isLiveMode();
		Tab page = tab.getSelectedTab();
		if (!trading) {
			return;
		}
		if (page != null) {
			int pageIndex = tab.indexOf(page);
			String label = tabs.askTabName(pageIndex, page.getTitle());
			if (label == null) {
				return;
			}
			if (!StringUtils.isEmpty(label)) {
				tabs.setTabName(pageIndex, label);
				tabs.saveTabs();
				return;
			}
			StringUtils.showError(FrameDecorator.getActiveFrame(), Tags.EMPTY_TAB_NAME.getDisplayName());
		} else {
			BlotterTabPanel.getLogger().info("Unable to find tabable to rename tab for in %s", tab);
		}
	}
}

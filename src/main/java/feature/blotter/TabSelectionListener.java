/*
 * Removes itself from the tab container after the first selection outside live mode; in live mode
 * it waits until the blotter panel accepts the selected tab.
 */
package feature.blotter;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabListenerAdapter;

class TabSelectionListener extends TabListenerAdapter {

	final BlotterTabPanel blotter;
	final ActivatableContainer tabs;

	TabSelectionListener(BlotterTabPanel aBlotter, ActivatableContainer aTabs) {
		blotter = aBlotter;
		tabs = aTabs;
	}

	@Override
	public void onTabSelected(ActivatableContainer aTabbedPanel, Tab tabable) {
		if (!BlotterManager.isLiveMode() || BlotterTabPanel.acceptsTab(blotter, tabable)) {
			tabs.removeTabListener(this);
		}
	}
}

/*
 * Tab listener that activates each delivered tab's container in the selection context's tab host,
 * then tells the view it is ready; name messages are logged as warnings.
 */
package feature.spreadbuilder.ui;

import pelbetec.selection.SelectionContext;
import trader.tab.Tab;
import trader.tab.TabListener;

class TabSelectListener implements TabListener
{
    final SpreadBuilderLauncher owner;
    final SelectionContext selectionSource;

	TabSelectListener(SpreadBuilderLauncher spreadBuilderLauncher, SelectionContext _selectionSource)
	{
	    owner = spreadBuilderLauncher;
		selectionSource = _selectionSource;
	}

	@Override
	public void onTab(Tab tab)
	{
		selectionSource.getTabHost().activate(tab.getContainer(), true);
		
		// The cast expects every delivered tab to be a SpreadBuilderView; any other type throws
		// ClassCastException.
		SpreadBuilderView tabable = (SpreadBuilderView)tab;
		tabable.onTabableReady();
	}

	@Override
	public void onName(String message)
	{
		SpreadBuilderLauncher.getLogger().warn(message);		
	}
}

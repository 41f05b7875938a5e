/*
 * Runnable that applies a tab activation change in the tab host and, only when activating, hands
 * the captured items to the launcher's addDvs for the given builder. All inputs are fixed at
 * construction.
 */
package feature.spreadbuilder.ui;

import java.util.List;

import feature.spreadbuilder.SpreadBuilderFacade;
import trader.tab.ActivatableContainer;
import trader.tab.TabHost;
import twslaunch.jutils.CollectionUtils2;

class DeferredSelectionTask implements Runnable
{
    final SpreadBuilderLauncher owner;
	final TabHost tabManager;
	final ActivatableContainer tab;
	final boolean selected;
	final List items;
	final SpreadBuilderFacade builder;

	DeferredSelectionTask(SpreadBuilderLauncher spreadBuilderLauncher, TabHost tabManager2, ActivatableContainer spreadBuilderComponent, boolean select, List itemList, SpreadBuilderFacade spreadBuilderComponent2)
	{
	    owner = spreadBuilderLauncher;
		tabManager = tabManager2;
		tab = spreadBuilderComponent;
		selected = select;
		items = itemList;
		builder = spreadBuilderComponent2;
	}

	@Override
	public void run()
	{
		tabManager.activate(tab, selected);
		// On deactivation the task ends here, and the items are ignored.
		if (!selected)
		{
			return;			
		}
		
		// An empty item list skips addDvs.
		if (!CollectionUtils2.isEmpty(items))
		{
			SpreadBuilderLauncher.addDvs(items, builder);
		}
	}
}

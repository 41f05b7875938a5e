package feature.spreadbuilder.ui;

import java.util.concurrent.atomic.AtomicBoolean;

import jutils.AtomicHolder;
import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabListener;

class TabLoadListener implements TabListener
{
    final SpreadBuilderLauncher owner;
	final AtomicBoolean readyFlag;
	final TabHost tabManager;
	final AtomicHolder tabConsumer;

	TabLoadListener(SpreadBuilderLauncher spreadBuilderLauncher, AtomicBoolean done, TabHost tabManager2, AtomicHolder result)
	{
	    owner = spreadBuilderLauncher;
		readyFlag = done;
		tabManager = tabManager2;
		tabConsumer = result;
	}

	@Override
	public void onTab(Tab tab)
	{
		// The tab is stored first. The ready task sets the flag when it ran before the tab
		// existed, so the listener that finds it set must activate the tab itself.
		tabConsumer.set(tab);
		if (readyFlag.getAndSet(true))
		{
			tabManager.activate(tab.getContainer(), true);

			SpreadBuilderView tabable = (SpreadBuilderView)tab;
			tabable.onTabableReady();

			return;
		}

		// Otherwise the tab stays stored, and the ready task reads it from the holder and
		// activates it.
	}

	@Override
	public void onName(String message)
	{
		SpreadBuilderLauncher.getLogger().warn(message);
	}
}

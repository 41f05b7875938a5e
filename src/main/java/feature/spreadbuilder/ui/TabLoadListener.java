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
		// This task sets the flag when it ran before the tab existed, so the listener must
		// activate the tab itself.
		if (readyFlag.get())
		{
			tabManager.activate(tab.getContainer(), true);

			SpreadBuilderView tabable = (SpreadBuilderView)tab;
			tabable.onTabableReady();

			return;
		}

		// Otherwise the tab is only stored, and the ready task reads it from the holder and
		// activates it.
		tabConsumer.set(tab);
	}

	@Override
	public void onName(String message)
	{
		SpreadBuilderLauncher.getLogger().warn(message);
	}
}

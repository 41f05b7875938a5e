package feature.spreadbuilder.ui;

import java.util.concurrent.atomic.AtomicBoolean;

import jutils.AtomicHolder;
import trader.tab.Tab;
import trader.tab.TabHost;

/**
 * Shares the holder and flag with the load listener. Whichever of the two comes second to the flag
 * is the one that activates the tab.
 */
class TabReadyTask implements Runnable
{
    final SpreadBuilderLauncher owner;
    final AtomicHolder tabSource;
    final TabHost tabManager;
    final AtomicBoolean done;

	TabReadyTask(SpreadBuilderLauncher owner, AtomicHolder tabSource, TabHost tabManager, AtomicBoolean done)
	{
	    this.owner = owner;
		this.tabSource = tabSource;
		this.tabManager = tabManager;
		this.done = done;
	}
	
	@Override
	public void run()
	{
		if (!done.getAndSet(true))
		{
			// The tab is not there yet; the listener handles it once it arrives
			return;
		}
		Tab tab = (Tab) this.tabSource.get();

		tabManager.activate(tab.getContainer(), true);

		SpreadBuilderView tabable = (SpreadBuilderView)tab;
		tabable.onTabableReady();

		// Cleared so that a later onTab call in the listener only stores the tab and does not
		// activate it a second time.
		done.set(false);
	}
}

package feature.exitstrategy;

import jclient.Contract2;

import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.TabHost;

/**
 * Fills a new Exit Strategy window on the event thread: its action, the panel's tab, then the
 * contract it was opened for, and shows it.
 */
class ExitStrategyWindowTask implements Runnable {
	private final ExitStrategyFrame frame;
	private final ActivatableContainer container;
	private final ExitStrategyTab tab;
	private final TabHost tabHost;
	private final ExitStrategyPanel panel;
	private final Contract2 contract;

	ExitStrategyWindowTask(ExitStrategyFrame frame, ActivatableContainer container, ExitStrategyTab tab, TabHost tabHost,
			ExitStrategyPanel panel, Contract2 contract) {
		this.frame = frame;
		this.container = container;
		this.tab = tab;
		this.tabHost = tabHost;
		this.panel = panel;
		this.contract = contract;
	}

	@Override
	public void run() {
		container.setAction(ExitStrategyFrame.createAction());
		container.addTab(tab, PlacementStrategy.DEFAULT);
		container.layoutTabs();
		tab.attach(container);
		tab.onTabableReady();
		if (!Contract2.isEmpty(contract)) {
			panel.getController().setContract(contract);
		}
		ExitStrategyFrame.getLogger().debug("Exit Strategy window opened in {} for {}", tabHost, Contract2.describe(contract));
		container.setVisible(true);
	}
}

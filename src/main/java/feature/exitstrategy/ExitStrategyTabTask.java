package feature.exitstrategy;

import jclient.Contract2;

import trader.tab.ActivatableContainer;
import trader.tab.TabHost;

/** Shows the contract in an open Exit Strategy tab on the event thread and brings its window up. */
class ExitStrategyTabTask implements Runnable {
	private final ExitStrategyFrame frame;
	private final ExitStrategyTab tab;
	private final Contract2 contract;
	private final TabHost tabHost;

	ExitStrategyTabTask(ExitStrategyFrame frame, ExitStrategyTab tab, Contract2 contract, TabHost tabHost) {
		this.frame = frame;
		this.tab = tab;
		this.contract = contract;
		this.tabHost = tabHost;
	}

	@Override
	public void run() {
		if (!Contract2.isEmpty(contract)) {
			tab.setContract(contract);
		}
		ActivatableContainer container = tab.getContainer();
		if (container != null) {
			container.toFront();
		}
	}
}

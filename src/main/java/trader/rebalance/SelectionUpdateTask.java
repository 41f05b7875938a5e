package trader.rebalance;

import jclient.Contract2;

class SelectionUpdateTask implements Runnable {
	final Contract2[] positions;
	final FixRequestEntry owner;

	SelectionUpdateTask(FixRequestEntry owner, Contract2[] positions) {
		this.owner = owner;
		this.positions = positions;
	}

	@Override
	public void run() {
		RebalanceManager manager = FixRequestEntry.managerOf(owner);

		// A missing manager is skipped. The positions array is passed on as given, without copying.
		if (manager != null) {
			manager.getPortfolio().setContracts(positions);
		}
	}

}

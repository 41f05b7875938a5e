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
		String[] arr = RebalanceManager.getSelectedAccounts();
		RebalanceManager manager = FixRequestEntry.managerOf(owner);

		// A missing manager is skipped only while accounts are selected.
		if (arr != null) {
			if (manager == null) {
				return;
			}
			manager = FixRequestEntry.managerOf(owner);
		}

		// The positions array is passed on as given, without copying.
		manager.getPortfolio().setContracts(positions);
	}

}

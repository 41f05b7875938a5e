/*
 * Resets the view's selector when a selection array is set and both view and selector exist, then
 * refreshes the manager's activity in every case.
 */
package trader.rebalance;

class ReloadTask implements Runnable {
	final FinancialValue owner;

	ReloadTask(FinancialValue owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String[] arr = RebalanceManager.getSelectedAccounts();
		RebalanceManager manager = FixRequestEntry.managerOf(this.owner
				.entry);
		if (arr != null) {
			if (manager.getView() != null) {
				if (FixRequestEntry.managerOf(
						this.owner.entry).getView().getSelector() != null) {
					FixRequestEntry.managerOf(
							this.owner.entry).getView().getSelector().reset();
				}
			}
			manager = FixRequestEntry.managerOf(
					this.owner.entry);
		}

		manager.getActivity().refresh();
	}
}

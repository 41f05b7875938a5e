/*
 * Reloads a page's partitions each time the accounts change.
 */
package feature.partitions.ui;

import jalrotor.AccountAdapter;
import jalrotor.AccountEvent;

import twslaunch.jutils.EdtRunner;

// Refreshes the page's partitions when accounts change
class PartitionRefreshListener extends AccountAdapter {

	final PartitionTableModel	page;

	PartitionRefreshListener(PartitionTableModel page) {
		this.page = page;
	}

	/**
	 * The reload goes through EdtRunner.invoke and not directly inside the account callback.
	 */
	@Override
	public void accountsChanged(AccountEvent update) {
		EdtRunner.invoke(this::refresh);
	}

	private void refresh() {
		PartitionTableModel.refreshPartitions(page);
	}
}

/*
 * Runnable that refreshes the whole orders page when run.
 */
package feature.partitions.ui;

class RefreshTask implements Runnable {
	final PartitionOrdersPage owner;

	RefreshTask(final PartitionOrdersPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PartitionOrdersPage.refreshAll(this.owner);
	}
}

/*
 * Passes one partition's portfolio and totals feed updates to a handler, tagged with the partition
 * it was created for. Updates are dropped while the page's partition mode is NO_PARTITION. The
 * mode is read on each update, so a switch takes effect for the next update.
 */
package feature.partitions.ui;

import feature.partitions.Model2;
import feature.partitions.Portfolio;
import feature.partitions.PortfolioFeedListener;
import feature.partitions.TotalTableModelFactory;

import jutils.thread.Job;
import jutils.thread.JobHandle;

/**
 * Forwards feed updates for one partition to its owner unless partitioning is off
 */
class FeedGetAllListener implements PortfolioFeedListener {

	private final Model2 partition;
	private final PartitionPortfolioHandler callback;
	private final int feedId;
	private final PartitionTableModel page;

	FeedGetAllListener(PartitionTableModel page, PartitionPortfolioHandler fn, Model2 partition) {
		this.page = page;
		this.callback = fn;
		this.partition = partition;
		// The id is used only to tell listeners apart in toString.
		feedId = Model2.nextId();
	}

	@Override
	public void onPortfolio(Portfolio p) {

		if (page.getPartitionMode() == PortfolioPartitionPage$PartitionMode.NO_PARTITION) return;

		// The third argument is always null from this listener; only the partition and the
		// portfolio reach the handler.
		callback.onFeedUpdate(partition, p, null);
	}

	@Override
	public void onExpired() {
	}

	@Override
	public void onTotals(TotalTableModelFactory t) {
		if (page.getPartitionMode() == PortfolioPartitionPage$PartitionMode.NO_PARTITION) return;
		callback.onFeedUpdate(partition, t, null);
	}

	/**
	 * Reports the listener as asynchronous to the feed.
	 */
	@Override
	public boolean isSynchronous() {
		return false;
	}

	@Override
	public JobHandle<Object> schedule(Job<Object> job) {
		return null;
	}

	@Override
	public String toString() {
		return "PortfolioPartitionPage.feedGetAll id="
				+ feedId + " page=" + page.getPageName();
	}
}
